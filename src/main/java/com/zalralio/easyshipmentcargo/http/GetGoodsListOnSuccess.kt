/*
 * Reads the response that GetGoodsListCall stored in the shared holder and passes its data to
 * onNext, or null when isSuccess is false.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.GoodsListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetGoodsListOnSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (GoodsListResponse?) -> Unit
) :
    () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // A non-null data of another type throws ClassCastException.
            onNext(result.element?.data as GoodsListResponse?)
        } else {
            onNext(null)
        }
    }
}
