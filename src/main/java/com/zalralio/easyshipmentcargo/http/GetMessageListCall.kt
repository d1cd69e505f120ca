/*
 * Requests the message list for a Page and stores the response in a shared holder, which must not
 * be read before this suspend call finishes.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.Page
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetMessageListCall(private val result: Ref.ObjectRef<BaseResponse<*>?>, private val request: Page) {

    suspend operator fun invoke() {
        result.element = HttpUtils.service.getMessageList(request).call()
    }
}
