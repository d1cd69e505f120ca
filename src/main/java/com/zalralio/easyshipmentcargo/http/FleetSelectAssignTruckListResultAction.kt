/*
 * Reads the holder filled by the loader and gives the callback the selectable truck list on
 * success, else null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.FleetSelectAssignTruckListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class FleetSelectAssignTruckListResultAction(private val result: Ref.ObjectRef<BaseResponse<*>?>,
                                                      private val onNext: (FleetSelectAssignTruckListResponse?) -> Unit) : () -> Unit {
    override fun invoke() {
        // The holder is read when invoked, so the loader must have finished first.
        onNext(if (result.element.isSuccess()) result.element?.data as FleetSelectAssignTruckListResponse? else null)
    }

}
