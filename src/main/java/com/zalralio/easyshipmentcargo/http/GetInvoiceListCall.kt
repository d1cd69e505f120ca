/*
 * Requests the invoice list for the id-bearing request and stores the response in a shared holder,
 * which GetInvoiceListOnSuccess reads afterwards.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetInvoiceListCall(private val result: Ref.ObjectRef<BaseResponse<*>?>, private val request: RequestWithId) {

    suspend operator fun invoke() {
        result.element = HttpUtils.service.getInvoiceList(request).call()
    }
}
