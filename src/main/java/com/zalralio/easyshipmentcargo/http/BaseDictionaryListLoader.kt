/*
 * Builds a dictionary list request for the given type, awaits it through call, and stores the
 * response in the holder for the dispatcher to read.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.BaseDictionaryListRequest
import com.zalralio.network.call
import kotlin.jvm.internal.Ref

suspend fun loadBaseDictionaryList(result: Ref.ObjectRef<Any?>,dictType: String) {
    val request = BaseDictionaryListRequest()
    request.type = dictType
    result.element = HttpUtils.service.getBaseDictionaryList(request).call()
}
