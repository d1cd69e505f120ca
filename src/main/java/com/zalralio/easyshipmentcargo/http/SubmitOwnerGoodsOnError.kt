/*
 * Reports any submission error as a missing id, ignoring the Throwable.
 */
package com.zalralio.easyshipmentcargo.http

class SubmitOwnerGoodsOnError(
    private val onNext: (Long?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = onNext(null)
}
