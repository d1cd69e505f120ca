/*
 * Maps any failure of the dictionary list request to a null result for the same callback the
 * dispatcher uses.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.BaseDictionaryListResponse

internal class BaseDictionaryListError(
    private val onNext: (BaseDictionaryListResponse?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext?.invoke(null)
    }

}
