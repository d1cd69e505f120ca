/*
 * Ignores the upload error and forwards the held URL list to the listener.
 */
package com.zalralio.easyshipmentcargo.http

class UploadFileErrorCallback(private val onNext: (urls: List<String>) -> Unit, private val urls: List<String>)
    : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onNext(urls)
    }
}
