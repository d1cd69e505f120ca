/*
 * Reads the response that GetInvoiceListCall stored in the shared holder and passes its data to
 * onNext, or null when isSuccess is false.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.InvoiceInfo
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetInvoiceListOnSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (List<InvoiceInfo>?) -> Unit
) :
    () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // The cast checks only that data is a List and does not check the type of its
            // elements.
            onNext(result.element?.data as List<InvoiceInfo>?)
        } else {
            onNext(null)
        }
    }
}
