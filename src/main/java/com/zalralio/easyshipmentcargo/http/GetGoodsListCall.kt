/*
 * Requests the goods list for a GoodsListRequest and stores the response in a shared holder, which
 * GetGoodsListOnSuccess reads afterwards.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.GoodsListRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetGoodsListCall(private val result: Ref.ObjectRef<BaseResponse<*>?>, private val request: GoodsListRequest) {

    suspend operator fun invoke() {
        result.element = HttpUtils.service.getGoodsList(request).call()
    }
}
