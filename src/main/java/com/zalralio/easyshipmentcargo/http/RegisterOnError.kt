/*
 * On any registration failure, passes null to onNext in place of a RegisterResponse, dropping the
 * throwable.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentship.model.RegisterResponse

class RegisterOnError(private val onNext: (RegisterResponse?) -> Unit) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        onNext(null)
    }
}
