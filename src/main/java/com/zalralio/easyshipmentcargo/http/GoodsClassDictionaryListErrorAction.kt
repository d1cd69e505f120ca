package com.zalralio.easyshipmentcargo.http

/**
 * Any thrown error is reported to the caller as a null list.
 */
internal class GoodsClassDictionaryListErrorAction(private val onNext: (List<*>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
