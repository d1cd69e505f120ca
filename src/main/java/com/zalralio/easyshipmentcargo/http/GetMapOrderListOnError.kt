package com.zalralio.easyshipmentcargo.http

/**
 * The throwable is ignored and onNext receives null.
 */
class GetMapOrderListOnError(private val onNext: (List<*>?) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
