package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ShipOwnerListResp

/**
 * Ship owner list failure, reported as null with the exception ignored.
 */
class ShipOwnerListFailure(
    private val onNext: (ShipOwnerListResp?) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        onNext.invoke(null)
    }

}
