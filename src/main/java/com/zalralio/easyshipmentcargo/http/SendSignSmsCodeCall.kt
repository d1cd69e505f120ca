/*
 * Sends the sign SMS code request through the service and writes the response into the caller's
 * holder, which SendSignSmsCodeSuccess reads later.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestSendSmsCode
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun sendSignSmsCodeCall(request: RequestSendSmsCode, result: Ref.ObjectRef<BaseResponse<*>?>) {
    result.element = HttpUtils.service.sendSignSmsCode(request).call()
}
