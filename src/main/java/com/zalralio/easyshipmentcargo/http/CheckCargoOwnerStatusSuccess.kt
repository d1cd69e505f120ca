/*
 * Success callback that reads the shared result as a nullable BaseResponse of
 * CargoOwnerStatusResponse and forwards its data to onNext.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOwnerStatusResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class CheckCargoOwnerStatusSuccess(
    val result: Ref.ObjectRef<Any>,
    val onNext: (CargoOwnerStatusResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        val response = result.element as BaseResponse<CargoOwnerStatusResponse>?
        if (response.isSuccess()) {
            // data can itself be null even when isSuccess passes, so onNext may receive null on
            // this branch too.
            onNext(response?.data)
        } else {
            onNext(null)
        }
    }
}
