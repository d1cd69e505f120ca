/*
 * Fetches the profile response and writes it into the shared Ref holder, which PersonInfoResult
 * reads afterwards and casts to PersonInfo.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.base.app.manager.CacheManager
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

/**
 * 我的-网络请求
 */
internal suspend fun requestPersonInfo(result: Ref.ObjectRef<BaseResponse<*>?>) {
    // Role 1 calls getPersonInfo, and every other role value calls getCargoPersonInfo.
    result.element = if (CacheManager.getCurrentRole() == 1) {
        HttpUtils.service.getPersonInfo(EmptyBody()).call()
    } else {
        HttpUtils.service.getCargoPersonInfo(EmptyBody()).call()
    }
}
