/*
 * Requests the goods class dictionary with an empty body and keeps the raw response in the shared
 * holder.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

internal class GoodsClassDictionaryListLoader(private val result: Ref.ObjectRef<BaseResponse<*>?>) {

    suspend fun load() {
        // Nothing is stored if call throws.
        result.element = HttpUtils.service.getGoodsClassDictionaryList(EmptyBody()).call()
    }

}
