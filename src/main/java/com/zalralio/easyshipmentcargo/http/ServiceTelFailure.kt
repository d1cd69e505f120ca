/*
 * Converts any thrown error into onNext(null) and ignores the Throwable, so a failure reads as no
 * ServiceTel.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ServiceTel

class ServiceTelFailure(
    private val onNext: (ServiceTel?) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        onNext.invoke(null)
    }

}
