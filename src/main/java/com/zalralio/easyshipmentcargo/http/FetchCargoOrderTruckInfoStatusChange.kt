/*
 * Sends the status change request, keyed by a RequestWithId, and writes the response into the
 * shared Ref so CargoOrderTruckInfoStatusChangeResultHandler can read it afterwards.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchCargoOrderTruckInfoStatusChange(
    request: RequestWithId,
    result: Ref.ObjectRef<BaseResponse<*>?>
) {
    result.element = HttpUtils.service.getCargoOrderTruckInfoStatusChange(
        request
    ).call()
}
