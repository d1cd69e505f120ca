/*
 * Reports whether the stored read-all-message response succeeded; it reads the shared reference,
 * so it must run after the call has filled it.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class ReadAllMessageDelivery(
    private val onNext: (Boolean) -> Unit,
    private val result: Ref.ObjectRef<BaseResponse<*>?>
) : () -> Unit {
    override fun invoke() {
        onNext(result.element.isSuccess())
    }
}
