/*
 * Error callback that discards the Throwable and reports a null UpdateResponse to onNext.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentsupervise.model.UpdateResponse

class CheckUpdateError(val onNext: (UpdateResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
