/*
 * Success callback that casts the shared result to a nullable BaseResponse and hands its isSuccess
 * verdict to onNext.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ChangePassSuccess(val onNext: (Boolean) -> Unit, val result: Ref.ObjectRef<Any>) : () -> Unit {
    override fun invoke() {
        onNext((result.element as BaseResponse<Any>?).isSuccess())
    }
}
