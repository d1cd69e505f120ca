/*
 * Error callback for the status change request: any Throwable becomes onNext(null), which callers
 * see the same way as a rejected response.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoStatusChangeResponse

class CargoOrderTruckInfoStatusChangeErrorHandler(
    private val onNext: (MutableList<CargoOrderTruckInfoStatusChangeResponse>?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
