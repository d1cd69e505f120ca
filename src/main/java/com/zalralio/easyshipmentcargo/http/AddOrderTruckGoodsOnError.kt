/*
 * Error callback that reports any failure to onNext as null, ignoring the throwable.
 */
package com.zalralio.easyshipmentcargo.http

class AddOrderTruckGoodsOnError(
    private val onNext: (Long?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        onNext(null)
    }

}
