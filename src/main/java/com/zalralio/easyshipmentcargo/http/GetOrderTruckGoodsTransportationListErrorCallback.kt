/*
 * Turns any thrown error into onNext(null), the same value a non-success transportation list
 * response yields.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.TransportationListResponse

class GetOrderTruckGoodsTransportationListErrorCallback(
    private val onNext: (MutableList<TransportationListResponse>?) -> Unit
)
    : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        onNext(null)
    }

}
