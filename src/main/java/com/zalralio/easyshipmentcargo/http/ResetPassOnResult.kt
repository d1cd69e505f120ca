/*
 * Reports to onNext whether the reset-password response left in the shared Ref holder counts as
 * success, checked when invoked.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ResetPassOnResult(
    private val onNext: (Boolean) -> Unit,
    private val result: Ref.ObjectRef<BaseResponse<*>?>
) : () -> Unit {

    override fun invoke() {
        onNext(result.element.isSuccess())
    }
}
