/*
 * Reads the response that GetGoodsDetailCall stored in the shared holder and passes its data to
 * onNext, or null when isSuccess is false.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.GoodsDetailResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetGoodsDetailOnSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (GoodsDetailResponse?) -> Unit
) :
    () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // A non-null data of another type throws ClassCastException.
            onNext(result.element?.data as GoodsDetailResponse?)
        } else {
            onNext(null)
        }
    }
}
