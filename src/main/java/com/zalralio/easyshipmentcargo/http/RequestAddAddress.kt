/*
 * Suspends on the addAddress service call and stores its response in result, where
 * AddAddressOnSuccess later reads it.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AddAddressRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun requestAddAddress(
    result: Ref.ObjectRef<BaseResponse<*>>,
    request: AddAddressRequest
) {
    result.element = HttpUtils.service.addAddress(request).call()
}
