/*
 * Turns any failure of the truck ledger list request into a null result for the callback,
 * discarding the throwable.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.TruckCargoOrderResponse

internal class CargoOrderLedgerListForTruckError(
    private val onNext: (TruckCargoOrderResponse?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext?.invoke(null)
    }

}
