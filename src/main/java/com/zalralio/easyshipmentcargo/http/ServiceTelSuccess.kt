/*
 * Reads the holder filled by serviceTelFetch and passes its data to onNext, or null when isSuccess
 * fails, so it must run only after that fetch finishes.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ServiceTel
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ServiceTelSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (ServiceTel?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // The nullable cast lets null data through, while data of another type throws
            // ClassCastException.
            onNext.invoke(result.element?.data as ServiceTel?)
        } else {
            onNext.invoke(null)
        }
    }

}
