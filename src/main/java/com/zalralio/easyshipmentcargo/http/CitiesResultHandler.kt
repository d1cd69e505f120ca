/*
 * Success callback for the cities request. It reads what fetchCities stored in the shared Ref, so
 * an accepted response yields its data as a List of Province and anything else yields null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.Province
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class CitiesResultHandler(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (List<Province>?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            onNext.invoke(result.element?.data as List<Province>?)
        } else {
            onNext.invoke(null)
        }
    }
}
