/*
 * Completion callback that reads the response a fetch step left in the shared holder and passes
 * its data to onNext, or null when isSuccess fails.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ScheduleDetailResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ScheduleDetailSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (ScheduleDetailResponse?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // A null data passes the nullable cast as null, but data of any other type throws
            // ClassCastException here.
            onNext.invoke(result.element?.data as ScheduleDetailResponse?)
        } else {
            onNext.invoke(null)
        }
    }

}
