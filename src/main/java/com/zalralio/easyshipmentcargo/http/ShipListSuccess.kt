/*
 * Completion callback that reads the holder filled by shipListFetch and passes its data to onNext,
 * or null when isSuccess fails.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ShipListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ShipListSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (ShipListResponse?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // Null data passes through as null, but a payload of another type throws
            // ClassCastException here rather than reaching onNext.
            onNext.invoke(result.element?.data as ShipListResponse?)
        } else {
            onNext.invoke(null)
        }
    }

}
