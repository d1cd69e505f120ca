/*
 * Suspending step that takes no caller input, calls getServiceTel with a fresh ServiceTelRequest,
 * and stores the call() result in the shared holder.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ServiceTelRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun serviceTelFetch(
    result: Ref.ObjectRef<BaseResponse<*>?>
) {
    result.element = HttpUtils.service.getServiceTel(ServiceTelRequest()).call()
}
