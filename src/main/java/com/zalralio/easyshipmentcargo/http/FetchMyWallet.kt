/*
 * Requests wallet data with the given request and writes the response into the shared holder,
 * where MyWalletResult reads it once the call has finished.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.MyWalletRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun fetchMyWallet(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: MyWalletRequest
) {
    result.element = HttpUtils.service.getMyWallet(request).call()
}
