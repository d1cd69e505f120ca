/*
 * Reports a stored response's success to a Boolean listener.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class InsuranceUpdateResultCallback(private val onNext: (success: Boolean) -> Unit,
                                    private val result: Ref.ObjectRef<BaseResponse<*>?>) : () -> Unit {

    override fun invoke() {
        // Reads the holder at call time, so it sees any response stored after construction.
        onNext(result.element.isSuccess())
    }
}
