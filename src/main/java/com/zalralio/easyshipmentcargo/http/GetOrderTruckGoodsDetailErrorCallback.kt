/*
 * Turns any thrown error into onNext(null), the same value a non-success goods detail response
 * produces.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderTruckGoodsDetailResponse

class GetOrderTruckGoodsDetailErrorCallback(
    private val onNext: (OrderTruckGoodsDetailResponse?) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        onNext(null)
    }

}
