/*
 * Reports any error as false, dropping the Throwable itself.
 */
package com.zalralio.easyshipmentcargo.http

class SubmitPersonInfoOnError(
    private val onNext: (Boolean) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = onNext(false)
}
