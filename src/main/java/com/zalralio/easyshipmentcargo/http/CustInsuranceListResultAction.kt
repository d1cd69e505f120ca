/*
 * Hands the insurance list from the shared response holder to the callback, or null when the
 * response is not a success.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CustInsuranceListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class CustInsuranceListResultAction(private val result: Ref.ObjectRef<BaseResponse<*>?>,
                                             private val onNext: (MutableList<CustInsuranceListResponse>?) -> Unit) : () -> Unit {
    override fun invoke() {
        // Only the list type is checked at run time; element types are not.
        onNext(if (result.element.isSuccess()) result.element?.data as MutableList<CustInsuranceListResponse>? else null)
    }

}
