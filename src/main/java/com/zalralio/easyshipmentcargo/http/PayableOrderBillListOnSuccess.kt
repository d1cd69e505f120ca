/*
 * Builds a success handler, usable after either bill list fetch, that passes the stored
 * AccruedChargeResponse to onNext, or null when unsuccessful.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AccruedChargeResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal fun payableOrderBillListOnSuccess(result: Ref.ObjectRef<BaseResponse<*>?>,
                                           onNext: (AccruedChargeResponse?) -> Unit) = {
    if (result.element.isSuccess())
        onNext(result.element?.data as AccruedChargeResponse?)
    else
        onNext(null)
}
