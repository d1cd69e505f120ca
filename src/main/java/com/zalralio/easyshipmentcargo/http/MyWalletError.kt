/*
 * Passes null to onNext when the wallet request throws, the same value MyWalletResult sends for an
 * unsuccessful response.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.MyWalletResponse

internal class MyWalletError(private val onNext: (MyWalletResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        onNext(null)
    }
}
