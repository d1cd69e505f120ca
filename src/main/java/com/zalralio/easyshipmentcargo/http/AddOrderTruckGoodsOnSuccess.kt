/*
 * Success callback that reads the response stored by requestAddOrderTruckGoods and hands onNext
 * the new goods id, or null when the response is not a success.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AddOwnerGoodsResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class AddOrderTruckGoodsOnSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>>,
    private val onNext: (Long?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // A null data payload gives a null id, while a payload of any other type makes the
            // cast throw.
            onNext.invoke((result.element?.data as AddOwnerGoodsResponse?)?.id)
        } else {
            onNext.invoke(null)
        }
    }
}
