/*
 * Reads the response that the order info request left in the shared holder and gives its data to
 * onNext as order details, or null when the response is not successful. It must run after the
 * holder has been filled.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderInfoResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class OrderInfoResult(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (OrderInfoResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            onNext(result.element?.data as OrderInfoResponse?)
        } else {
            onNext(null)
        }
    }
}
