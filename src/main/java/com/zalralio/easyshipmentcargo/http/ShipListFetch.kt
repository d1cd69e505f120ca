/*
 * Suspending step that passes the RequestShipList to getShipList and stores the call() result in
 * the shared holder, which ShipListSuccess reads once the step finishes.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestShipList
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun shipListFetch(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: RequestShipList
) {
    result.element = HttpUtils.service.getShipList(request).call()
}
