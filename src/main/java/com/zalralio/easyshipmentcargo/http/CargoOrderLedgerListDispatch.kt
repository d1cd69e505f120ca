/*
 * Reads the ledger list response that loadCargoOrderLedgerList stored in the shared holder and
 * hands its data to the callback, or null when isSuccess reports failure.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOrderResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class CargoOrderLedgerListDispatch(
    private val result: Ref.ObjectRef<Any?>,
    private val onNext: (CargoOrderResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if ((result.element as BaseResponse<*>?).isSuccess()) {
            onNext?.invoke((result.element as BaseResponse<CargoOrderResponse>?)?.data)
        } else {
            onNext?.invoke(null)
        }
    }

}
