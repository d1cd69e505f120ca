/*
 * Delivers the goods class dictionary list from the shared holder to the callback on success, or
 * null for any other response.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.GoodsDictionaryListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class GoodsClassDictionaryListResultAction(private val result: Ref.ObjectRef<BaseResponse<*>?>,
                                                    private val onNext: (MutableList<GoodsDictionaryListResponse>?) -> Unit) : () -> Unit {
    override fun invoke() {
        // Only the list type is checked at run time; element types are not.
        onNext(if (result.element.isSuccess()) result.element?.data as MutableList<GoodsDictionaryListResponse>? else null)
    }

}
