/*
 * Builds an error handler that drops the throwable and passes null to onNext.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OwnerGoodsListResponse

internal fun ownerGoodsListOnError(onNext: (OwnerGoodsListResponse?) -> Unit) = { throwable: Throwable ->
    onNext(null)
}
