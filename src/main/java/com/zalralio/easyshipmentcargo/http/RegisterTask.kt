/*
 * Sends the registration request through HttpUtils.service and stores the response in the shared
 * Ref holder that RegisterOnResult later reads.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestRegister
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class RegisterTask(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val request: RequestRegister
) {

    suspend fun execute() {
        result.element = HttpUtils.service.register(request).call()
    }
}
