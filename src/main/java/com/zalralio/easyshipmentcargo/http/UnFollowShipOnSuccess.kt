/*
 * Forwards the isSuccess outcome of the response stored by unFollowShipCall to onNext, so it must
 * run after that call.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class UnFollowShipOnSuccess(
    private val onNext: (Boolean) -> Unit,
    private val result: Ref.ObjectRef<BaseResponse<*>?>
) : () -> Unit {
    override fun invoke() = onNext(result.element.isSuccess())
}
