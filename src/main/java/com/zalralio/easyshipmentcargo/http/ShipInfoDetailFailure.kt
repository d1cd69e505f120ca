/*
 * Converts any thrown error into onNext(null) and ignores the Throwable, so a failure looks like a
 * missing ShipInfoResponse.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ShipInfoResponse

class ShipInfoDetailFailure(
    private val onNext: (ShipInfoResponse?) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        onNext.invoke(null)
    }

}
