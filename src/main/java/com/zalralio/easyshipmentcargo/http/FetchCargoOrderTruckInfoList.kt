/*
 * Sends the truck info list request through HttpUtils.service and stores the response in the
 * caller's Ref for CargoOrderTruckInfoListResultHandler.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoListRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchCargoOrderTruckInfoList(
    request: CargoOrderTruckInfoListRequest,
    result: Ref.ObjectRef<BaseResponse<*>?>
) {
    // The Ref is assigned only after call() returns, so if it throws, the earlier element stays.
    result.element = HttpUtils.service.getCargoOrderTruckInfoList(
        request
    ).call()
}
