/*
 * Sends the id request for the selectable truck list and stores the raw response in the holder
 * shared with the result action.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class FleetSelectAssignTruckListLoader(private val result: Ref.ObjectRef<BaseResponse<*>?>,
                                                private val request: RequestWithId) {

    suspend fun load() {
        // Each call replaces the previous response.
        result.element = HttpUtils.service.getFleetSelectAssignTruckList(request).call()
    }

}
