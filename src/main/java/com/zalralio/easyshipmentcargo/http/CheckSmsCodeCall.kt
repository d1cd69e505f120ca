/*
 * Suspends while checkSmsCode runs with the given request through call, then stores the returned
 * value in result.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.call
import com.zalralio.easyshipmentcargo.model.RequestCheckCode
import kotlin.jvm.internal.Ref

suspend fun checkSmsCodeCall(result: Ref.ObjectRef<Any>,request: RequestCheckCode) {
    result.element =  HttpUtils.service.checkSmsCode(request).call()
}
