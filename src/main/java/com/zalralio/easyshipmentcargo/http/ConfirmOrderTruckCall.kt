/*
 * Sends the confirm-order-truck request in a coroutine and leaves the response in a shared
 * reference for the result callback to read.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ConfirmOrderTruckRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ConfirmOrderTruckCall(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val request: ConfirmOrderTruckRequest
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If call() throws, the reference keeps its previous value.
        result.element = HttpUtils.service.confirmOrderTruck(request).call()
    }
}
