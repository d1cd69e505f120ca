/*
 * Turns any thrown error into onNext(null), the same value a non-success truck info detail
 * response gives.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderTruckInfoDetailResponse

class GetOrderTruckInfoDetailErrorCallback(
    private val onNext: (OrderTruckInfoDetailResponse?) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        onNext(null)
    }

}
