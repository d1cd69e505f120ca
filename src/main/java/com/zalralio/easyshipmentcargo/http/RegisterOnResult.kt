/*
 * Turns the response in the shared Ref holder into a RegisterResponse for onNext, or null when
 * unsuccessful.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentship.model.RegisterResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class RegisterOnResult(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (RegisterResponse?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // Null data reaches onNext as null; data of another type makes this cast throw.
            onNext(result.element?.data as RegisterResponse?)
        } else {
            onNext(null)
        }
    }
}
