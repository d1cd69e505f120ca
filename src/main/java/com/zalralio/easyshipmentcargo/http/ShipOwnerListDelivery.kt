/*
 * Passes the ship owner list from the shared response to the callback when the response succeeded,
 * and null otherwise. A successful response whose payload is null also arrives as null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ShipOwnerListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class ShipOwnerListDelivery(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (ShipOwnerListResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            onNext(result.element?.let { it.data as ShipOwnerListResponse? })
        } else {
            onNext(null)
        }
    }
}
