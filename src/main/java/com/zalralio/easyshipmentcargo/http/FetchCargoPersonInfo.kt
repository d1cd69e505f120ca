/*
 * Fetches person info with an EmptyBody and stores the response in the caller's Ref for
 * CargoPersonInfoResultHandler.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

suspend fun fetchCargoPersonInfo(result: Ref.ObjectRef<BaseResponse<*>?>) {
    result.element = HttpUtils.service.getCargoPersonInfo(EmptyBody()).call()
}
