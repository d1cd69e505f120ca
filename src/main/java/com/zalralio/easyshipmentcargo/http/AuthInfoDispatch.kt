/*
 * Hands the result of an auth info request, read from a shared holder, to one callback: the
 * payload when isSuccess accepts it, otherwise null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AuthInfoResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class AuthInfoDispatch(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (AuthInfoResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The holder is already typed as a response, so no cast is needed before the success
        // check.
        if (result.element.isSuccess()) {
            onNext?.invoke((result.element as BaseResponse<AuthInfoResponse>?)?.data)
        } else {
            onNext?.invoke(null)
        }
    }

}
