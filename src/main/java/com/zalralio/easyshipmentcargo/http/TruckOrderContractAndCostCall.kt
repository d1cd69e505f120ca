/*
 * Fetches the contract and cost for the order given by the request's id and stores the response in
 * a shared reference for a later callback.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun truckOrderContractAndCostCall(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: RequestWithId
) {
    result.element = HttpUtils.service.getTruckOrderContractAndCost(request).call()
}
