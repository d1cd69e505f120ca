/*
 * Sends the caller's request to the ledger list endpoint and stores the response where the
 * dispatcher reads it.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOrderRequest
import com.zalralio.network.call
import kotlin.jvm.internal.Ref

suspend fun loadCargoOrderLedgerList(result: Ref.ObjectRef<Any?>,request: CargoOrderRequest) {
    result.element = HttpUtils.service.getCargoOrderLedgerList(request).call()
}
