/*
 * Requests order details for the given id and writes the response into the shared holder, which
 * OrderInfoResult reads after this call has returned.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun fetchOrderInfo(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: RequestWithId
) {
    result.element = HttpUtils.service.getOrderInfo(request).call()
}
