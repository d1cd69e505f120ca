/*
 * Error callback that ignores the Throwable and hands null to onNext in place of a
 * CheckPhoneResponse.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CheckPhoneResponse

class CheckAccountError(val onNext: (CheckPhoneResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
