/*
 * Handles any invoice-list failure by passing null to onNext and ignores the Throwable itself.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.InvoiceInfo

class GetInvoiceListOnError(private val onNext: (List<InvoiceInfo>?) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
