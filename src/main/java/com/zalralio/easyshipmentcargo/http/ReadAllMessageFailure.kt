/*
 * Reports a failed read-all-message request as false and ignores the thrown error.
 */
package com.zalralio.easyshipmentcargo.http

internal class ReadAllMessageFailure(
    private val onNext: (Boolean) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(false)
    }
}
