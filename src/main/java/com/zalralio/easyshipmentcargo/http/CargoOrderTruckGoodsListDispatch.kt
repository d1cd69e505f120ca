/*
 * Reads the truck goods list response that loadCargoOrderTruckGoodsList left in the shared holder
 * and passes its data to the callback; a response that isSuccess rejects yields null instead.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOrderTruckGoodsListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class CargoOrderTruckGoodsListDispatch(
    private val result: Ref.ObjectRef<Any?>,
    private val onNext: (CargoOrderTruckGoodsListResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if ((result.element as BaseResponse<*>?).isSuccess()) {
            onNext?.invoke((result.element as BaseResponse<CargoOrderTruckGoodsListResponse>?)?.data)
        } else {
            onNext?.invoke(null)
        }
    }

}
