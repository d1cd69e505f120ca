/*
 * Reads the response that a fetch left in the shared holder and passes its data to onNext on
 * success, or null otherwise. Invoke it only after the holder has been filled, or it reads the
 * earlier value.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderSupervisionInfo
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * request result callback function
 */
class GetOrderSupervisionInfoResultCallback(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (OrderSupervisionInfo?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // If data holds a type other than OrderSupervisionInfo, this cast throws
            // ClassCastException; null data passes through as null.
            val data = result.element?.data as OrderSupervisionInfo?
            onNext(data)
        }
        else {
            onNext(null)
        }
    }

}
