/*
 * A failure callback that ignores the throwable and always reports false to onNext.
 */
package com.zalralio.easyshipmentcargo.http

class SubmitAuthFailure(val onNext: (Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        onNext(false)
    }
}
