/*
 * Builds a handler that passes the stored cost detail to onNext, or null when unsuccessful.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AccruedChargeDetailResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal fun payableOrderBillCostDetailOnSuccess(result: Ref.ObjectRef<BaseResponse<*>?>,
                                                 onNext: (AccruedChargeDetailResponse?) -> Unit) = {
    if (result.element.isSuccess())
        onNext(result.element?.data as AccruedChargeDetailResponse?)
    else
        onNext(null)
}
