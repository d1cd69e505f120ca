/*
 * Fetches the address list in a coroutine, building a new default request on each call, and stores
 * the response in the shared reference.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AddressListRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class GetAddressListCall(
    private val result: Ref.ObjectRef<BaseResponse<*>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If call() throws, the reference keeps its previous value.
        result.element = HttpUtils.service.getAddressList(AddressListRequest()).call()
    }
}
