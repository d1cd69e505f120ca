/*
 * Error callback for the contract request, which reports any Throwable as onNext(null).
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ContractInfo

class ContractErrorHandler(
    private val onNext: (ContractInfo?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
