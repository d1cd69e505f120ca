/*
 * Reports a failed log-off as false and ignores the thrown error itself.
 */
package com.zalralio.easyshipmentcargo.http

internal class LogOffAccountFailure(
    private val onNext: (Boolean) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(false)
    }
}
