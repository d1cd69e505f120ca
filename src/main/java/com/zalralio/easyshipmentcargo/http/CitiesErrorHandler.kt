/*
 * Error callback for the cities request: any Throwable becomes onNext(null).
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.Province

class CitiesErrorHandler(
    private val onNext: (List<Province>?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
