/*
 * Submits personal info through the shared service and stores the response in the caller's holder
 * for a later success check.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.SubmitPersonInfoRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 提交个人信息
 */
suspend fun submitPersonInfoCall(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: SubmitPersonInfoRequest
) {
    // Any earlier value in the holder is replaced.
    result.element =
        HttpUtils.service.submitPersonInfo(request).call()
}
