/*
 * Reports to onNext whether the response left in the shared Ref holder counts as success, checked
 * only when invoked.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ReadMessageOnResult(
    private val onNext: (Boolean) -> Unit,
    private val result: Ref.ObjectRef<BaseResponse<*>?>
) : () -> Unit {

    override fun invoke() {
        onNext(result.element.isSuccess())
    }
}
