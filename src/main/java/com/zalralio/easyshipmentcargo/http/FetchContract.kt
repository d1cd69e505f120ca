/*
 * Fetches a contract by RequestWithId and stores the response in the caller's Ref. If call()
 * throws, the Ref keeps its earlier value.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchContract(request: RequestWithId, result: Ref.ObjectRef<BaseResponse<*>?>) {
    result.element = HttpUtils.service.getContract(request).call()
}
