/*
 * Sends the read-all-message request with an empty body and stores the response in a shared
 * reference for later reading.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

internal suspend fun readAllMessageCall(
    result: Ref.ObjectRef<BaseResponse<*>?>
) {
    result.element = HttpUtils.service.readAllMessage(EmptyBody()).call()
}
