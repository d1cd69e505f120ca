/*
 * Reports false to onNext whenever the status request throws, and ignores the error itself.
 */
package com.zalralio.easyshipmentcargo.http

internal class MessageStatusError(
    private val onNext: (Boolean) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        onNext(false)
    }
}
