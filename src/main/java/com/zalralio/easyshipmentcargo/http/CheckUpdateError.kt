package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CheckUpdateResponse

/**
 * Any failure is reported as a null response to onNext.
 */
class CheckUpdateError(val onNext: (CheckUpdateResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
