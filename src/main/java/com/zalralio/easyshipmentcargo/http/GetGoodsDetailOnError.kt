/*
 * Handles any goods-detail failure by passing null to onNext and ignores the Throwable itself.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.GoodsDetailResponse

class GetGoodsDetailOnError(private val onNext: (GoodsDetailResponse?) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
