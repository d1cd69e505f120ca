/*
 * Handles any goods-list failure by passing null to onNext and ignores the Throwable itself.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.GoodsListResponse

class GetGoodsListOnError(private val onNext: (GoodsListResponse?) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
