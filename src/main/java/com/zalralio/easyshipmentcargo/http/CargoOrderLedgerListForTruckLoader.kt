/*
 * Sends the caller's request to the truck ledger list endpoint and stores the response in the
 * holder for the dispatcher.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.CargoOrderRequest
import com.zalralio.network.call
import kotlin.jvm.internal.Ref

suspend fun loadCargoOrderLedgerListForTruck(result: Ref.ObjectRef<Any?>,request: CargoOrderRequest) {
    result.element = HttpUtils.service.getCargoOrderLedgerListForTruck(request).call()
}
