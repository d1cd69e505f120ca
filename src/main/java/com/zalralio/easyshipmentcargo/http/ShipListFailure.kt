/*
 * Converts any thrown error into onNext(null) and ignores the Throwable, so a failure looks like
 * an absent ShipListResponse.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ShipListResponse

class ShipListFailure(
    private val onNext: (ShipListResponse?) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        onNext.invoke(null)
    }

}
