/*
 * Error callback for the person info request: every Throwable is reduced to onNext(null) and then
 * discarded.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.PersonInfo

class CargoPersonInfoErrorHandler(
    private val onNext: (PersonInfo?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
