/*
 * Builds an error handler that discards the throwable and reports null to onNext.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AccruedChargeDetailResponse

internal fun payableOrderBillCostDetailOnError(onNext: (AccruedChargeDetailResponse?) -> Unit) = { throwable: Throwable ->
    onNext(null)
}
