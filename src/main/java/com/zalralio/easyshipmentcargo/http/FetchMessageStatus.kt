/*
 * Sends the message status request with an empty body and stores the response in the caller's
 * shared holder.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

internal suspend fun fetchMessageStatus(result: Ref.ObjectRef<BaseResponse<*>?>) {
    result.element = HttpUtils.service.getMessageStatus(EmptyBody()).call()
}
