/*
 * Turns any failure of the truck goods list request into a null result for the callback, ignoring
 * the throwable.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOrderTruckGoodsListResponse

internal class CargoOrderTruckGoodsListError(
    private val onNext: (CargoOrderTruckGoodsListResponse?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext?.invoke(null)
    }

}
