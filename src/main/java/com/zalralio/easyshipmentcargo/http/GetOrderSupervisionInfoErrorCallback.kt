/*
 * Turns any thrown error into onNext(null), the same value the result callback sends for a
 * non-success response.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderSupervisionInfo

/**
 * request error callback function
 */
class GetOrderSupervisionInfoErrorCallback(
    private val onNext: (OrderSupervisionInfo?) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onNext(null)
    }

}
