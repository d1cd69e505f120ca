package com.zalralio.easyshipmentcargo.http

/**
 * Throwables are dropped and reported as a null list to the callback.
 */
class CargoOrderTruckInfoStatusChangeErrorHandler(
    private val onNext: (List<*>?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
