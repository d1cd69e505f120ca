package com.zalralio.easyshipmentcargo.http

/**
 * Any throwable is reported to the callback as null.
 */
class ContractErrorHandler(
    private val onNext: (Any?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
