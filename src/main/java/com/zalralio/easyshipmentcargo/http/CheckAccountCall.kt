/*
 * Suspends while checkAccount runs with the given request through call, then stores the returned
 * value in result.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.call
import com.zalralio.easyshipmentcargo.model.RequestWithPhone
import kotlin.jvm.internal.Ref

suspend fun checkAccountCall(result: Ref.ObjectRef<Any>,request: RequestWithPhone) {
    result.element =  HttpUtils.service.checkAccount(request).call()
}
