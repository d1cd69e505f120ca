/*
 * Hands the contract-and-cost payload from the shared response to the callback on success, or null
 * when the response did not succeed.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.TruckOrderContractAndCostResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class TruckOrderContractAndCostDelivery(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (TruckOrderContractAndCostResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // The nullable cast lets a successful response with null data reach the callback as
            // null, the same as a failure.
            onNext(result.element?.let { it.data as TruckOrderContractAndCostResponse? })
        } else {
            onNext(null)
        }
    }
}
