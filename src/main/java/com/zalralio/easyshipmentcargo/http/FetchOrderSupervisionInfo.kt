/*
 * Requests supervision information for an order by id and stores the response in the holder the
 * caller passed in, replacing any value already there.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun fetchOrderSupervisionInfo(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: RequestWithId
) {
    result.element = HttpUtils.service.getOrderSupervisionInfo(request).call()
}
