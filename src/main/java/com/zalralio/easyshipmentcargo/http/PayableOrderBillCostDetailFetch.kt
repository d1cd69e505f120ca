/*
 * Fetches one payable bill's cost detail from the endpoint matching the cached role and stores the
 * response in the shared ref.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun payableOrderBillCostDetailFetch(result: Ref.ObjectRef<BaseResponse<*>?>, request: RequestWithId) {
    // Role 1 uses the owner endpoint, every other role the truck endpoint
    result.element = if (CacheManager.getCurrentRole() != 1) {
        HttpUtils.service.getPayableOrderBillCostDetailForTruck(request).call()
    } else {
        HttpUtils.service.getPayableOrderBillCostDetail(request).call()
    }
}
