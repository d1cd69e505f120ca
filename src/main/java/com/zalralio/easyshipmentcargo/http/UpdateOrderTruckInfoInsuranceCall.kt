/*
 * Sends updated order truck insurance data through the shared service and stores the response in
 * the caller's holder for a later success check.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.UpdateOrderTruckInfoInsuranceRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 更新订单车辆保险信息
 */
suspend fun updateOrderTruckInfoInsuranceCall(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: UpdateOrderTruckInfoInsuranceRequest
) {
    // Any earlier value in the holder is replaced.
    result.element =
        HttpUtils.service.updateOrderTruckInfoInsurance(request).call()
}
