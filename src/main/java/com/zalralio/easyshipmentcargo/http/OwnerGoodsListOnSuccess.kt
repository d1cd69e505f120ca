/*
 * Builds a no-argument success handler that reads the ref filled by the fetch step, so it must run
 * after that step has finished.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OwnerGoodsListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal fun ownerGoodsListOnSuccess(result: Ref.ObjectRef<BaseResponse<*>?>,
                                     onNext: (OwnerGoodsListResponse?) -> Unit) = {
    if (result.element.isSuccess())
        onNext(result.element?.data as OwnerGoodsListResponse?)
    else
        onNext(null)
}
