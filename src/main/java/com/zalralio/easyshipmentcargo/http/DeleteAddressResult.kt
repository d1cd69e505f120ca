/*
 * Completion callback for deleting an address; it hands the shared response's success check to the
 * caller as a Boolean.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class DeleteAddressResult(
    private val onNext: (Boolean) -> Unit,
    private val result: Ref.ObjectRef<BaseResponse<*>?>
) :  (()->Unit) {
    override fun invoke() {

            // Reads the reference that the matching call filled.
            onNext(result.element.isSuccess())
      
    }
}
