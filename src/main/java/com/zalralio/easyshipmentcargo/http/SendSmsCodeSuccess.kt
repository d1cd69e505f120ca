/*
 * Passes isSuccess() of the response held in result to onNext, so it depends on sendSmsCodeCall
 * having written result first.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class SendSmsCodeSuccess(val onNext: (Boolean) -> Unit, val result: Ref.ObjectRef<BaseResponse<*>?>) :
    () -> Unit {
    override fun invoke() {
        onNext(result.element.isSuccess())
    }
}
