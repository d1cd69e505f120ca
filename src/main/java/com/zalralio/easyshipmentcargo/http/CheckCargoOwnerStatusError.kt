/*
 * Error callback that ignores the Throwable and hands null to onNext in place of a
 * CargoOwnerStatusResponse.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOwnerStatusResponse

class CheckCargoOwnerStatusError(val onNext: (CargoOwnerStatusResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
