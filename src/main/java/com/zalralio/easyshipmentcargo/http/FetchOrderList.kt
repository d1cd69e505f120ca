/*
 * Requests the order list with the given request and writes the response into the shared holder,
 * which OrderListResult reads after this call has returned.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderListRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun fetchOrderList(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: OrderListRequest
) {
    result.element = HttpUtils.service.getOrderList(request).call()
}
