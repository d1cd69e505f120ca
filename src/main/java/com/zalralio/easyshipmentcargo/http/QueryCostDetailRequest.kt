/*
 * Loads the bill detail for the id in request and writes the response into the Ref holder, which
 * QueryCostDetailResult reads as OrderChargesResponse.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 账单详情
 */
internal suspend fun requestQueryCostDetail(
    result: Ref.ObjectRef<BaseResponse<*>?>, request: RequestWithId
) {
    // Role 1 calls getQueryCostDetail, and every other role calls the truck variant with the same
    // request.
    result.element = if (CacheManager.getCurrentRole() == 1) {
        HttpUtils.service.getQueryCostDetail(request).call()
    } else {
        HttpUtils.service.getQueryCostDetailForTruck(request).call()
    }
}
