/*
 * Reads the response that shipInfoDetailFetch stored in the shared holder and gives onNext its
 * data, or null when isSuccess fails, so it must run after that fetch.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ShipInfoResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ShipInfoDetailSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (ShipInfoResponse?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // Null data passes through as null, but data of another type throws ClassCastException
            // at this cast.
            onNext.invoke(result.element?.data as ShipInfoResponse?)
        } else {
            onNext.invoke(null)
        }
    }

}
