package com.zalralio.easyshipmentcargo.http

/**
 * Reports any error to onNext as null, discarding the throwable.
 */
class GetMessageListOnError(private val onNext: (List<*>?) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
