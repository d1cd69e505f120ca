/*
 * Works like the plain bill list fetch but calls the truck endpoint, so both fill a ref that
 * payableOrderBillListOnSuccess can read.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AccruedChargeRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun payableOrderBillListForTruckFetch(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: AccruedChargeRequest
) {
    result.element = HttpUtils.service.getPayableOrderBillListForTruck(request).call()
}
