/*
 * When invoked, hands the held URL list, by reference, to the listener.
 */
package com.zalralio.easyshipmentcargo.http

class UploadFileWithUriSuccessCallback(private val onNext: (urls: List<String>) -> Unit,
                                private val urls: List<String>) : () -> Unit {

    override fun invoke() {
        onNext(urls)
    }
}
