/*
 * Runs the insurance list request and leaves the raw response in a holder shared with the result
 * action.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithName
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class CustInsuranceListLoader(private val result: Ref.ObjectRef<BaseResponse<*>?>,
                                       private val request: RequestWithName) {

    suspend fun load() {
        // If call throws, the holder keeps its previous value.
        result.element = HttpUtils.service.getCustInsuranceListSelect(request).call()
    }

}
