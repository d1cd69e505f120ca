/*
 * Converts any thrown error into onNext(null) and ignores the Throwable, so a failure reaches the
 * caller as a missing schedule detail.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ScheduleDetailResponse

class ScheduleDetailFailure(
    private val onNext: (ScheduleDetailResponse?) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        onNext.invoke(null)
    }

}
