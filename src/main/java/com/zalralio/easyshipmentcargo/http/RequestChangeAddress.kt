/*
 * Suspends on the changeAddress service call and stores its response in result for a success
 * callback to read.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ChangeAddressRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun requestChangeAddress(
    result: Ref.ObjectRef<BaseResponse<*>>,
    request: ChangeAddressRequest
) {
    result.element = HttpUtils.service.changeAddress(request).call()
}
