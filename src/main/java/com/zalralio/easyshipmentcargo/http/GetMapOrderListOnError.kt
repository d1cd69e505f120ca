/*
 * Handles any map-order failure by passing null to onNext and ignores the Throwable itself.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.MapOrderInfo

class GetMapOrderListOnError(private val onNext: (List<MapOrderInfo>?) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
