/*
 * Error handler that drops the throwable and reports a missing truck list to the callback as null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.FleetAssignTruckListResponse

internal class FleetAssignTruckListErrorAction(private val onNext: (FleetAssignTruckListResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
