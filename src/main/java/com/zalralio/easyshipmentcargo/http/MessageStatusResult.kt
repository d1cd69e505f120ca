/*
 * Turns the response in the shared holder into a flag for onNext. The flag is true only when the
 * call succeeded and its status data has a nonzero quantity. Every other outcome gives false.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.MessageStatusResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class MessageStatusResult(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            onNext((result.element?.data as MessageStatusResponse?)?.let {
                // Missing data falls through to false. A quantity of 3 gives true, and a quantity
                // of 0 gives false.
                it.quantity != 0
            } ?: false)
        } else {
            onNext(false)
        }
    }
}
