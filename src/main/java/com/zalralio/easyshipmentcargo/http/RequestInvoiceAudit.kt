/*
 * Suspends on an invoice audit call and stores its response in result for InvoiceAuditOnSuccess;
 * the cached role picks the endpoint.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun requestInvoiceAudit(
    result: Ref.ObjectRef<BaseResponse<*>>,
    request: RequestWithId
) {
    // Only role 1 uses addInvoiceAudit; every other role value, including unexpected ones, goes to
    // the truck endpoint.
    result.element = if (CacheManager.getCurrentRole() != 1) {
        HttpUtils.service.addInvoiceAuditForTruck(request).call()
    } else {
        HttpUtils.service.addInvoiceAudit(request).call()
    }
}
