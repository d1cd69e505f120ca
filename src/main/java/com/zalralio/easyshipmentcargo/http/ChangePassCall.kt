/*
 * Suspends while changePass runs through call, then stores the returned value in result for a
 * success callback to read.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.call
import com.zalralio.easyshipmentcargo.model.ChangePassRequest
import kotlin.jvm.internal.Ref

suspend fun changePassCall(result: Ref.ObjectRef<Any>,request: ChangePassRequest) {
    result.element = HttpUtils.service.changePass(request).call()
}
