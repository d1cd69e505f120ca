/*
 * Sends the resetPass request through HttpUtils.service and stores the response in the shared Ref
 * holder that ResetPassOnResult reads afterwards.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestRestPass
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ResetPassTask(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val pass: RequestRestPass
) {

    suspend fun execute() {
        result.element = HttpUtils.service.resetPass(pass).call()
    }
}
