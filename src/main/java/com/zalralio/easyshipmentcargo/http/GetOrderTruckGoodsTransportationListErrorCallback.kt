package com.zalralio.easyshipmentcargo.http

class GetOrderTruckGoodsTransportationListErrorCallback(
    private val onNext: (List<*>?) -> Unit
)
    : (Throwable) -> Unit {

    /**
     * The throwable is dropped; callers only see null.
     */
    override fun invoke(p1: Throwable) {
        onNext(null)
    }

}
