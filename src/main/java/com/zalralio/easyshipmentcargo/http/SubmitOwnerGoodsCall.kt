/*
 * Sends a new goods-source submission through the shared HTTP service and leaves the response in a
 * caller-owned holder for SubmitOwnerGoodsOnSuccess to read.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AddOwnerGoodsResponse
import com.zalralio.easyshipmentcargo.model.SubmitOwnerGoodsRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 添加货源
 */
suspend fun submitOwnerGoodsCall(
    result: Ref.ObjectRef<BaseResponse<AddOwnerGoodsResponse>?>,
    request: SubmitOwnerGoodsRequest
) {
    // The holder is overwritten, so read it only after this suspend call returns.
    result.element =
        HttpUtils.service.submitOwnerGoods(request).call()
}
