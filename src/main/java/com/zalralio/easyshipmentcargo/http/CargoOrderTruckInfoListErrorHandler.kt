/*
 * Error callback for the truck info list request: any Throwable becomes onNext(null), and the
 * exception itself is dropped.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoListResponse

class CargoOrderTruckInfoListErrorHandler(
    private val onNext: (CargoOrderTruckInfoListResponse?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
