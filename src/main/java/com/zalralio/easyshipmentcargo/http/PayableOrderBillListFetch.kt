/*
 * Fetches the payable order bill list into the shared ref; unlike the cost detail fetch, it does
 * not check the cached role.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AccruedChargeRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun payableOrderBillListFetch(result: Ref.ObjectRef<BaseResponse<*>?>, request: AccruedChargeRequest) {
    result.element = HttpUtils.service.getPayableOrderBillList(request).call()
}
