/*
 * Reads the response that an earlier request left in the shared holder and passes its data to
 * onNext as a message list, or null when the response is not successful. The holder must be filled
 * before invoke runs.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.MessageListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class MessageListResult(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (MessageListResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            onNext(result.element?.data as MessageListResponse?)
        } else {
            onNext(null)
        }
    }
}
