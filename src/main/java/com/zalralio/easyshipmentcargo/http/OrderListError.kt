/*
 * Passes null to onNext when the order list request throws, matching the null that OrderListResult
 * sends for an unsuccessful response.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderListResponse

internal class OrderListError(
    private val onNext: (OrderListResponse?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        onNext(null)
    }

}
