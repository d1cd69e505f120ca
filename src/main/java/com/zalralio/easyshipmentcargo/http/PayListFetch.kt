/*
 * Sends the pay list request for a RequestWithId and stores the response in the ref
 * payListOnSuccess reads.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun payListFetch(result: Ref.ObjectRef<BaseResponse<*>?>, request: RequestWithId) {
    result.element = HttpUtils.service.getPayList(request).call()

}
