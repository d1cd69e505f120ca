/*
 * Turns the stored address-list response into a list for the caller, or null when the request did
 * not succeed.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.Address
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetAddressListResult(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (List<Address>?) -> Unit
) :  (()->Unit) {
    override fun invoke() {

            if (result.element.isSuccess()) {
                        // A success whose data is null also passes null, because the cast is to a
                        // nullable list.
                        onNext(result.element?.data as List<Address>?)
                    } else {
                        onNext(null)
                    }
      
    }
}
