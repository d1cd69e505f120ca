/*
 * Requests one page of real-time routes and stores the response in the holder, which
 * RealTimeRouteResult casts to RealTimeRouteListResponse.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.Page
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 实时路线
 */
internal suspend fun requestRealTimeRoute(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    request: Page
) {
    result.element = HttpUtils.service.getRealTimeRoute(request).call()
}
