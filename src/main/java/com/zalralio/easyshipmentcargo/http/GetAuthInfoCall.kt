/*
 * Requests the auth info in a coroutine with an empty body and stores the response in the shared
 * reference for a result callback.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class GetAuthInfoCall(
    private val result: Ref.ObjectRef<BaseResponse<*>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        result.element = HttpUtils.service.getAuthInfo(EmptyBody()).call()
    }
}
