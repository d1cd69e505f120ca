/*
 * Success callback that turns the stored BaseResponse of CheckCodeResponse into a single Boolean
 * for onNext.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CheckCodeResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class CheckSmsCodeSuccess(val result: Ref.ObjectRef<Any>, val onNext: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        val response = result.element as BaseResponse<CheckCodeResponse>?
        if (response.isSuccess()) {
            // If data is null, run is skipped and the elvis branch sends false; onNext returns
            // Unit, so the elvis never fires after run.
            response?.data?.run {
                // Only isPass equal to 1 yields true; for example 0 or 2 yields false.
                onNext(this.isPass == 1)
            } ?: onNext(false)
        } else {
            onNext(false)
        }
    }

}
