/*
 * Sends updated order truck goods data, reusing the add request type, and leaves the response in
 * the caller's holder.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AddOrderTruckGoodsRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 更新订单车辆货物信息
 */
suspend fun updateOrderTruckGoodsCall(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: AddOrderTruckGoodsRequest
) {
    // Any earlier value in the holder is replaced.
    result.element =
        HttpUtils.service.updateOrderTruckGoods(request).call()
}
