/*
 * Success callback that reads the shared result as a nullable BaseResponse of CheckPhoneResponse
 * and forwards its data to onNext.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CheckPhoneResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class CheckAccountSuccess(
    val result: Ref.ObjectRef<Any>,
    val onNext: (CheckPhoneResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        val response = result.element as BaseResponse<CheckPhoneResponse>?
        if (response.isSuccess()) {
            onNext(response?.data)
        } else {
            // A response that fails isSuccess gives null, the same value CheckAccountError passes.
            onNext(null)
        }
    }
}
