/*
 * Error callback that ignores the Throwable and always reports false to onNext.
 */
package com.zalralio.easyshipmentcargo.http

class ChangePassError(val onNext: (Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(false)
    }
}
