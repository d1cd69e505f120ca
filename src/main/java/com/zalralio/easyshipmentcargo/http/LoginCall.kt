/*
 * Sends the login request and stores the response in a shared reference that a later callback
 * reads.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.LoginRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun loginCall(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: LoginRequest
) {
    result.element = HttpUtils.service.login(request).call()
}
