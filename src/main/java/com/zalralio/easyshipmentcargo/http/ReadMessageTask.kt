/*
 * Sends the readMessage request through HttpUtils.service and stores the response in the Ref
 * holder that ReadMessageOnResult shares.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithMessageId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ReadMessageTask(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val request: RequestWithMessageId
) {

    /**
     * Must finish before ReadMessageOnResult runs, since that callback reads result.element.
     */
    suspend fun execute() {
        result.element = HttpUtils.service.readMessage(request).call()
    }
}
