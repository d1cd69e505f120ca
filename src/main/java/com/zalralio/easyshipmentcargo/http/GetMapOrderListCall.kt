/*
 * Requests map orders for a MapOrderInfoRequest and stores the response in a shared holder, which
 * GetMapOrderListOnSuccess reads once this suspend call finishes.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.MapOrderInfoRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetMapOrderListCall(private val result: Ref.ObjectRef<BaseResponse<*>?>, private val request: MapOrderInfoRequest) {

    suspend operator fun invoke() {
        result.element = HttpUtils.service.getMapOrderList(request).call()
    }
}
