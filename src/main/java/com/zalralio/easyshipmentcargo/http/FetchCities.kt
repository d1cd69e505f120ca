/*
 * Fetches cities with an EmptyBody and stores the response in the caller's Ref for
 * CitiesResultHandler.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

suspend fun fetchCities(result: Ref.ObjectRef<BaseResponse<*>?>) {
    result.element = HttpUtils.service.getCities(EmptyBody()).call()
}
