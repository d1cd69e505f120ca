/*
 * Converts any thrown error into onNext(null) and ignores the Throwable, so a failure reads as an
 * absent ShipOwnerListResponse.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ShipOwnerListResponse

class ShipOwnerListFailure(
    private val onNext: (ShipOwnerListResponse?) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        onNext.invoke(null)
    }

}
