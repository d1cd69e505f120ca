/*
 * Reads the response that loadBaseDictionaryList stored in the shared holder and passes its
 * dictionary list data to the callback, or null when isSuccess rejects it.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.BaseDictionaryListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class BaseDictionaryListDispatch(
    private val result: Ref.ObjectRef<Any?>,
    private val onNext: (BaseDictionaryListResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The holder is typed Any?, so it is cast to a response before the check.
        if ((result.element as BaseResponse<*>?).isSuccess()) {
            onNext?.invoke((result.element as BaseResponse<BaseDictionaryListResponse>?)?.data)
        } else {
            onNext?.invoke(null)
        }
    }

}
