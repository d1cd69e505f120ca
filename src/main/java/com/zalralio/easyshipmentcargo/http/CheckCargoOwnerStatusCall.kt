/*
 * Suspends while checkCargoOwnerStatus runs with the given request through call, then stores the
 * returned value in result.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.call
import com.zalralio.easyshipmentcargo.model.RequestWithId
import kotlin.jvm.internal.Ref

suspend fun checkCargoOwnerStatusCall(result: Ref.ObjectRef<Any>,request: RequestWithId) {
    result.element =  HttpUtils.service.checkCargoOwnerStatus(request).call()
}
