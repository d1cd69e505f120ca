/*
 * Sends the cargo contract signing request, which carries a truck id, and stores the response in
 * the holder that SignCargoContractSuccess reads.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithTruckId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun signCargoContractCall(request: RequestWithTruckId, result: Ref.ObjectRef<BaseResponse<*>?>) {
    result.element = HttpUtils.service.signCargoContract(request).call()
}
