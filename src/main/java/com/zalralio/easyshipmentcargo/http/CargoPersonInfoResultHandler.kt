/*
 * Success callback for the person info request. It reads what fetchCargoPersonInfo stored in the
 * shared Ref and delivers the data as PersonInfo when isSuccess accepts the response, otherwise
 * null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.PersonInfo
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class CargoPersonInfoResultHandler(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (PersonInfo?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            onNext.invoke(result.element?.data as PersonInfo?)
        } else {
            onNext.invoke(null)
        }
    }
}
