/*
 * Fetches one page of the truck goods list and stores the response in the holder for the
 * dispatcher to read.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.Page
import com.zalralio.network.call
import kotlin.jvm.internal.Ref

suspend fun loadCargoOrderTruckGoodsList(result: Ref.ObjectRef<Any?>,page: Page) {
    result.element = HttpUtils.service.getCargoOrderTruckGoodsList(page).call()
}
