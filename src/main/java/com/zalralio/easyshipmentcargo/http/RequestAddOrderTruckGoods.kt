/*
 * Suspends on the addOrderTruckGoods service call and stores its response in result, where
 * AddOrderTruckGoodsOnSuccess later reads the goods id.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AddOrderTruckGoodsRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun requestAddOrderTruckGoods(
    result: Ref.ObjectRef<BaseResponse<*>>,
    request: AddOrderTruckGoodsRequest
) {
    result.element = HttpUtils.service.addOrderTruckGoods(request).call()
}
