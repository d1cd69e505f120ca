/*
 * Reports any password-reset failure to onNext as false, ignoring the throwable.
 */
package com.zalralio.easyshipmentcargo.http

class ResetPassOnError(private val onNext: (Boolean) -> Unit) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        onNext(false)
    }
}
