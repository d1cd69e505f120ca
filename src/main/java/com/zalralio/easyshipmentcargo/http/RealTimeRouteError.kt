package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RealTimeRouteListResponse

/**
 * 实时路线-异常回调
 */
internal class RealTimeRouteError(private val onNext: (RealTimeRouteListResponse?) -> Unit) :
    (Throwable) -> Unit {
    //异常回调
    override fun invoke(p1: Throwable) {
        //失败
        onNext(null)
    }
}
