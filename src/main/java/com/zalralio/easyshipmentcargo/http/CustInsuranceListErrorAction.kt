/*
 * Error handler that ignores the throwable and reports a missing insurance list to the callback as
 * null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CustInsuranceListResponse

internal class CustInsuranceListErrorAction(private val onNext: (MutableList<CustInsuranceListResponse>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
