/*
 * Reads the response that fetchOrderTruckGoodsDetail leaves in the shared holder and gives onNext
 * its data on success, or null otherwise. Run it only after the fetch has set the holder.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderTruckGoodsDetailResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetOrderTruckGoodsDetailResultCallback(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (OrderTruckGoodsDetailResponse?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // Data of another type makes this cast throw ClassCastException, and null data arrives
            // as null.
            val data = result.element?.data as OrderTruckGoodsDetailResponse?
            onNext(data)
        }
        else {
            onNext(null)
        }
    }

}
