/*
 * Error callback that reports any failure to onNext as false, ignoring the throwable.
 */
package com.zalralio.easyshipmentcargo.http

class AddFeedbackOnError(
    private val onNext: (Boolean) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        onNext(false)
    }

}
