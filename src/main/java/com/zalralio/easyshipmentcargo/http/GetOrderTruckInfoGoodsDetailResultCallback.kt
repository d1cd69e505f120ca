/*
 * Reads the response that fetchOrderTruckInfoGoodsDetail leaves in the shared holder and passes
 * its data to onNext on success, or null otherwise. Invoke it only after the fetch completes.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderTruckInfoGoodsDetailResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetOrderTruckInfoGoodsDetailResultCallback(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (OrderTruckInfoGoodsDetailResponse?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // Data of any other type makes this cast throw ClassCastException, and null data
            // reaches onNext as null.
            val data = result.element?.data as OrderTruckInfoGoodsDetailResponse?
            onNext(data)
        }
        else {
            onNext(null)
        }
    }

}
