package com.zalralio.easyshipmentcargo.http

/**
 * Errors become a null list, indistinguishable from a failed response.
 */
class CitiesErrorHandler(
    private val onNext: (List<*>?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
