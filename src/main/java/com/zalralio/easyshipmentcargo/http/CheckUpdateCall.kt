/*
 * Suspends while checkUpdate runs with a fresh EmptyBody through call, storing the result in a
 * reference typed as nullable BaseResponse.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

suspend fun checkUpdateCall(result: Ref.ObjectRef<BaseResponse<*>?>) {
    result.element =  HttpUtils.service.checkUpdate(EmptyBody()).call()
}
