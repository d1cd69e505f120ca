/*
 * Error handler that ignores the throwable and passes null to the callback in place of the
 * selected truck list.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.FleetSelectAssignTruckListResponse

internal class FleetSelectAssignTruckListErrorAction(private val onNext: (FleetSelectAssignTruckListResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
