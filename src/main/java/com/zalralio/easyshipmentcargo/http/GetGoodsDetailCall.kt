/*
 * Requests goods detail for the id-bearing request and stores the response in a shared holder,
 * which GetGoodsDetailOnSuccess reads after this suspend call finishes.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetGoodsDetailCall(private val result: Ref.ObjectRef<BaseResponse<*>?>, private val request: RequestWithId) {

    suspend operator fun invoke() {
        result.element = HttpUtils.service.getGoodsDetail(request).call()
    }
}
