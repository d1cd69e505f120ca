package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class CitiesResultHandler(
    private val result: Ref.ObjectRef<BaseResponse?>,
    private val onNext: (List<*>?) -> Unit
) : () -> Unit {

    /**
     * Null means either failure or absent data; an empty list means success with no cities.
     */
    override fun invoke() {
        if (result.element.isSuccess()) {
            onNext.invoke(result.element?.data as List<*>?)
        } else {
            onNext.invoke(null)
        }
    }
}
