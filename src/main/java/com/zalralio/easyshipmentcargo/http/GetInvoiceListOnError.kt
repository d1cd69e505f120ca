package com.zalralio.easyshipmentcargo.http

/**
 * Errors are dropped; onNext receives null with no cause.
 */
class GetInvoiceListOnError(private val onNext: (List<*>?) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
