/*
 * Builds a success handler that forwards the stored pay list to onNext, or null when the response
 * is not a success.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.PayListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal  fun payListOnSuccess(result: Ref.ObjectRef<BaseResponse<*>?>,
                               onNext: (List<PayListResponse>?) -> Unit) = {
    if (result.element.isSuccess())
        onNext(result.element?.data as List<PayListResponse>?)
    else
        onNext(null)
}
