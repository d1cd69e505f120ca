/*
 * Error handler for the auth-info request: any throwable is reported as a null response.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AuthInfoResponse

class GetAuthInfoFailure(
    private val onNext: (AuthInfoResponse?) -> Unit
) :  ((Throwable)->Unit) {
    override fun invoke(it: Throwable) {

            onNext(null)
      
    }
}
