/*
 * Turns the response stored in a shared mutable holder into contract info for a callback, passing
 * null when the response is not a success.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ContractInfo
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class ContractResultAction(private val result: Ref.ObjectRef<BaseResponse<*>?>,
                                    private val onNext: (ContractInfo?) -> Unit) : () -> Unit {
    override fun invoke() {
        // The holder is read at call time, so it must be filled before invoke runs.
        onNext(if (result.element.isSuccess()) result.element?.data as ContractInfo? else null)
    }

}
