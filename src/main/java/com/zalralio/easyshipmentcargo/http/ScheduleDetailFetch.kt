/*
 * Suspending step that passes the RequestWithId to getScheduleDetail and writes the call() result
 * into the shared holder, where ScheduleDetailSuccess reads it afterwards.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun scheduleDetailFetch(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: RequestWithId
) {
    result.element = HttpUtils.service.getScheduleDetail(request).call()
}
