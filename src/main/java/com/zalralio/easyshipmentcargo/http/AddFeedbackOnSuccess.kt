/*
 * Success callback that passes isSuccess of the response in result to onNext, so it must run after
 * requestAddFeedback has filled result.element.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class AddFeedbackOnSuccess(
    private val onNext: (Boolean) -> Unit,
    private val result: Ref.ObjectRef<BaseResponse<*>>
) : () -> Unit {

    override fun invoke() {
        onNext.invoke(result.element.isSuccess())
    }
}
