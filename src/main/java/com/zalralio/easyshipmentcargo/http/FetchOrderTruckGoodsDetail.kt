/*
 * Wraps the possibly null id in a RequestWithId, requests the truck goods detail, and stores the
 * awaited response in result.element.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchOrderTruckGoodsDetail(result: Ref.ObjectRef<BaseResponse<*>?>, id: Long?) {
    result.element = HttpUtils.service.getOrderTruckGoodsDetail(RequestWithId(id)).call()
}
