package com.zalralio.easyshipmentcargo.http

/**
 * Any failure reports false, never null, though onNext accepts null.
 */
class CheckSmsCodeError(val onNext: (Boolean?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(false)
    }
}
