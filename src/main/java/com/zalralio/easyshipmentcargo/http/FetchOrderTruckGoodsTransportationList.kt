/*
 * Wraps the possibly null id in a RequestWithId, requests the truck goods transportation list, and
 * leaves the awaited response in the shared result holder.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchOrderTruckGoodsTransportationList(result: Ref.ObjectRef<BaseResponse<*>?>, id: Long?) {
    result.element = HttpUtils.service.getOrderTruckGoodsTransportationList(RequestWithId(id)).call()
}
