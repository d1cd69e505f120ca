/*
 * Turns any thrown error into a null result for the callback, so callers see errors and
 * unsuccessful responses the same way.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.TruckOrderContractAndCostResponse

internal class TruckOrderContractAndCostFailure(
    private val onNext: (TruckOrderContractAndCostResponse?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
