/*
 * Turns any thrown error into onNext(null), the same value a non-success truck info goods detail
 * response gives.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderTruckInfoGoodsDetailResponse

class GetOrderTruckInfoGoodsDetailErrorCallback(
    private val onNext: (OrderTruckInfoGoodsDetailResponse?) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        onNext(null)
    }

}
