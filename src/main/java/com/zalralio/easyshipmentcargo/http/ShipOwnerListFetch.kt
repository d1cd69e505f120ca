/*
 * Suspending step that passes the RequestShipOwnerList to getShipOwnerList and writes the call()
 * result into result.element, replacing anything the holder held before.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestShipOwnerList
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun shipOwnerListFetch(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: RequestShipOwnerList
) {
    result.element = HttpUtils.service.getShipOwnerList(request).call()
}
