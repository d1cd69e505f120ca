/*
 * Reads the response that the wallet request left in the shared holder and gives its data to
 * onNext as wallet details, or null when the response is not successful. It must run after the
 * holder has been filled.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.MyWalletResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class MyWalletResult(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (MyWalletResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            onNext(result.element?.data as MyWalletResponse?)
        } else {
            onNext(null)
        }
    }
}
