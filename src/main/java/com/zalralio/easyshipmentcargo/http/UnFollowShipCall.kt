/*
 * Sends an unfollow request by id and stores the response in the caller's holder for
 * UnFollowShipOnSuccess to read.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 取消关注
 */
suspend fun unFollowShipCall(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: RequestWithId
) {
    result.element =
        HttpUtils.service.unFollowShip(request).call()
}
