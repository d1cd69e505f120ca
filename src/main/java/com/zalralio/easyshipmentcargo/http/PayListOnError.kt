/*
 * Builds an error handler that discards the throwable and passes null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.PayListResponse

internal fun payListOnError(onNext: (List<PayListResponse>?) -> Unit) = { throwable: Throwable ->
    onNext(null)
}
