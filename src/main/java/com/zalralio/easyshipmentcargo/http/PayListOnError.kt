package com.zalralio.easyshipmentcargo.http

/**
 * Errors collapse to null, same as an unsuccessful response.
 */
internal fun payListOnError(onNext: (List<String?>?) -> Unit) = { throwable: Throwable ->
    onNext(null)
}
