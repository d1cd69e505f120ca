/*
 * Error callback whose Throwable is never read; it reports the same Boolean type as
 * CheckSmsCodeSuccess.
 */
package com.zalralio.easyshipmentcargo.http

/**
 * Any failure reports false.
 */
class CheckSmsCodeError(val onNext: (Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(false)
    }
}
