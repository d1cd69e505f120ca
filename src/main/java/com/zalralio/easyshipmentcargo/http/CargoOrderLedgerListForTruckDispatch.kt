/*
 * Reads the truck ledger list response that loadCargoOrderLedgerListForTruck left in the shared
 * holder and passes its data to the callback, or null when isSuccess is false.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.TruckCargoOrderResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class CargoOrderLedgerListForTruckDispatch(
    private val result: Ref.ObjectRef<Any?>,
    private val onNext: (TruckCargoOrderResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if ((result.element as BaseResponse<*>?).isSuccess()) {
            onNext?.invoke((result.element as BaseResponse<TruckCargoOrderResponse>?)?.data)
        } else {
            onNext?.invoke(null)
        }
    }

}
