/*
 * Reads the response that fetchOrderTruckGoodsTransportationList leaves in the shared holder and
 * gives onNext the list on success, or null otherwise. Run it only after the fetch has filled the
 * holder.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.TransportationListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetOrderTruckGoodsTransportationListResultCallback(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (MutableList<TransportationListResponse>?) -> Unit
)
    : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // Because of type erasure, only the list type is checked here; a wrong element type
            // fails later, when an element is read.
            val data = result.element?.data as MutableList<TransportationListResponse>?
            onNext(data)
        }
        else {
            onNext(null)
        }
    }

}
