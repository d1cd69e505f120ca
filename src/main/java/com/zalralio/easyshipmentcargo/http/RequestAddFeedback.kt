/*
 * Suspends on the addFeedback service call and stores its response in result, where
 * AddFeedbackOnSuccess later reads it.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AddFeedBackRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun requestAddFeedback(
    result: Ref.ObjectRef<BaseResponse<*>>,
    request: AddFeedBackRequest
) {
    result.element = HttpUtils.service.addFeedback(request).call()
}
