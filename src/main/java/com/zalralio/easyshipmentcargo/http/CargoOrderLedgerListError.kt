/*
 * Turns any failure of the ledger list request into a null result for the callback.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOrderResponse

internal class CargoOrderLedgerListError(
    private val onNext: (CargoOrderResponse?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext?.invoke(null)
    }

}
