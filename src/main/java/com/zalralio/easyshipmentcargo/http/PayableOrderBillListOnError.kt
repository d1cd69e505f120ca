/*
 * Builds an error handler that ignores the throwable and passes null to onNext.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AccruedChargeResponse

internal fun payableOrderBillListOnError(onNext: (AccruedChargeResponse?) -> Unit) = { throwable: Throwable ->
    onNext(null)
}
