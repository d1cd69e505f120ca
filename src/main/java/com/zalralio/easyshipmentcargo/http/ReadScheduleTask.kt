/*
 * Sends the readSchedule request through HttpUtils.service and writes the response into the Ref
 * holder that ReadScheduleOnResult shares and reads afterwards.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ReadScheduleTask(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val request: RequestWithId
) {

    suspend fun execute() {
        result.element = HttpUtils.service.readSchedule(request).call()
    }
}
