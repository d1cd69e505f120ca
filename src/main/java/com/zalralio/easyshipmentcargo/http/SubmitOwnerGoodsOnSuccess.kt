/*
 * Turns the response stored by submitOwnerGoodsCall into a callback value: the new id on success,
 * otherwise null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AddOwnerGoodsResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class SubmitOwnerGoodsOnSuccess(
    private val result: Ref.ObjectRef<BaseResponse<AddOwnerGoodsResponse>?>,
    private val onNext: (Long?) -> Unit
) : () -> Unit {
    override fun invoke() =
        if (result.element.isSuccess()) {
            // The id can still be null here if the response has no data or no id.
            onNext(result.element?.data?.id)
        } else {
            onNext(null)
        }
}
