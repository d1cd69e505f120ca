package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetInvoiceListOnSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (List<*>?) -> Unit
) :
    () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // Only the list type is checked; element types are never verified.
            onNext(result.element?.data as List<*>?)
        } else {
            onNext(null)
        }
    }
}
