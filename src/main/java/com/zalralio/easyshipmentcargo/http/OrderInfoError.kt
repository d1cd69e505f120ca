/*
 * Passes null to onNext when the order info request throws, matching the null that OrderInfoResult
 * sends for an unsuccessful response.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderInfoResponse

internal class OrderInfoError(private val onNext: (OrderInfoResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        onNext(null)
    }

}
