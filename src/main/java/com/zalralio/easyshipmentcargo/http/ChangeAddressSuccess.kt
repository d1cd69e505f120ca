/*
 * Success callback that reads the response stored in the shared result reference and reports its
 * isSuccess verdict to onNext as a Boolean.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ChangeAddressSuccess(val onNext: (Boolean) -> Unit, val result: Ref.ObjectRef<BaseResponse<*>>) : () -> Unit {
    override fun invoke() {
        onNext(
            result.element.isSuccess()
        )
    }

}
