/*
 * Wraps the possibly null id in a RequestWithId, calls revokeOrderTruckGoods through
 * HttpUtils.service and stores the response in the shared Ref holder.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class RevokeOrderTruckGoodsTask(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val id: Long?
) {

    suspend fun execute() {
        result.element = HttpUtils.service.revokeOrderTruckGoods(RequestWithId(id)).call()
    }
}
