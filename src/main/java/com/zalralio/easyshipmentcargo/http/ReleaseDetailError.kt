package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ReleaseInfo

/**
 * 查询发布详情-异常回调
 */
internal class ReleaseDetailError(private val onNext: (ReleaseInfo?) -> Unit) : (Throwable) -> Unit {
    //异常回调
    override fun invoke(p1: Throwable) {
        //失败
        onNext(null)
    }
}
