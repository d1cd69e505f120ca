/*
 * Error handler for the address-list fetch: any throwable gives the caller null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.Address

class GetAddressListFailure(
    private val onNext: (List<Address>?) -> Unit
) :  ((Throwable)->Unit) {
    override fun invoke(it: Throwable) {

            onNext(null)
      
    }
}
