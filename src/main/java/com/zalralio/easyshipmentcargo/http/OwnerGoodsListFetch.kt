/*
 * Sends the owner goods list request and stores its response in the ref that
 * ownerGoodsListOnSuccess reads.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.Page
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun ownerGoodsListFetch(result: Ref.ObjectRef<BaseResponse<*>?>, request: Page) {
    result.element = HttpUtils.service.getGoodsListForOwner(request).call()

}
