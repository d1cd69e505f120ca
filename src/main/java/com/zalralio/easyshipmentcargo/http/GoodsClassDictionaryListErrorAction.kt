/*
 * Error handler that discards the throwable and reports the goods class dictionary to the callback
 * as null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.GoodsDictionaryListResponse

internal class GoodsClassDictionaryListErrorAction(private val onNext: (MutableList<GoodsDictionaryListResponse>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
