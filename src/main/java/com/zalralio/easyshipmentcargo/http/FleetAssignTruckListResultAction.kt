/*
 * Passes the fleet assign truck list from the shared holder to the callback when the response is a
 * success, and null otherwise.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.FleetAssignTruckListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class FleetAssignTruckListResultAction(private val result: Ref.ObjectRef<BaseResponse<*>?>,
                                                private val onNext: (FleetAssignTruckListResponse?) -> Unit) : () -> Unit {
    override fun invoke() {
        // A non-null data of another type throws ClassCastException here.
        onNext(if (result.element.isSuccess()) result.element?.data as FleetAssignTruckListResponse? else null)
    }

}
