/*
 * Loads the fleet assign truck list through the shared HTTP service and stores the response where
 * the matching result action reads it.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.FleetAssignTruckListRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class FleetAssignTruckListLoader(private val result: Ref.ObjectRef<BaseResponse<*>?>,
                                          private val request: FleetAssignTruckListRequest) {

    suspend fun load() {
        // A thrown call leaves the holder unchanged.
        result.element = HttpUtils.service.getFleetAssignTruckList(request).call()
    }

}
