/*
 * Success callback for the truck info list request. It reads the response that
 * fetchCargoOrderTruckInfoList stored in the shared Ref, so it must run only after that fetch
 * returns.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class CargoOrderTruckInfoListResultHandler(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (CargoOrderTruckInfoListResponse?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // Null data passes through the nullable cast as null, while data of another type
            // throws ClassCastException here.
            onNext.invoke(result.element?.data as CargoOrderTruckInfoListResponse?)
        } else {
            onNext.invoke(null)
        }
    }
}
