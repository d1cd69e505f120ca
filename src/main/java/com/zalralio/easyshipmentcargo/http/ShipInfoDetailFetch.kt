/*
 * Suspending step that passes the RequestWithId to getShipInfoDetail and writes the call() result
 * into result.element, replacing whatever the holder held before.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun shipInfoDetailFetch(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: RequestWithId
) {
    result.element = HttpUtils.service.getShipInfoDetail(request).call()
}
