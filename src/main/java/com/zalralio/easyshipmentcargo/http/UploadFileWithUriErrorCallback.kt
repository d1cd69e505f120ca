/*
 * Ignores the URI-based upload error and forwards the held URL list to the listener unchanged.
 */
package com.zalralio.easyshipmentcargo.http

class UploadFileWithUriErrorCallback (private val onNext: (urls: List<String>) -> Unit,
                                      private val urls: List<String>)
    : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onNext(urls)
    }
}
