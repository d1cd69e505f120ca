/*
 * Success callback for the status change request. It runs after
 * fetchCargoOrderTruckInfoStatusChange has filled the shared Ref and forwards the data list, or
 * null when isSuccess rejects the response.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoStatusChangeResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class CargoOrderTruckInfoStatusChangeResultHandler(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (MutableList<CargoOrderTruckInfoStatusChangeResponse>?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // At runtime the cast checks only that data is a List, because element types are
            // erased, so element types are checked only where elements are read.
            onNext.invoke(result.element?.data as MutableList<CargoOrderTruckInfoStatusChangeResponse>?)
        } else {
            onNext.invoke(null)
        }
    }
}
