/*
 * Sends the caller-built request for the truck info goods detail and stores the awaited response
 * in result.element for a callback to read.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchOrderTruckInfoGoodsDetail(result: Ref.ObjectRef<BaseResponse<*>?>, request: RequestWithId) {
    result.element = HttpUtils.service.getOrderTruckInfoGoodsDetail(request).call()
}
