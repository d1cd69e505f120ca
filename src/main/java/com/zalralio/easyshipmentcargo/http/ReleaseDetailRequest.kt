/*
 * Fetches the release detail for the given id and stores the response in the holder, which
 * ReleaseDetailResult later casts to ReleaseInfo.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 查询发布详情
 */
internal suspend fun requestReleaseDetail(result: Ref.ObjectRef<BaseResponse<*>?>, request: RequestWithId) {
    result.element = HttpUtils.service.getReleaseDetail(request).call()
}
