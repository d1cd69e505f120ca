/*
 * Forwards the held URL list, kept by reference, to the listener when invoked.
 */
package com.zalralio.easyshipmentcargo.http

class UploadFileSuccessCallback(private val onNext: (urls: List<String>) -> Unit,
                                private val urls: List<String>) : () -> Unit {

    override fun invoke() {
        onNext(urls)
    }
}
