package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.RealTimeRouteListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 实时路线-结果回调
 */
internal class RealTimeRouteResult(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (RealTimeRouteListResponse?) -> Unit
) : () -> Unit {
    //结果回调
    override fun invoke() {
        //判断请求结果
        if (result.element.isSuccess()) {
            //成功，回调返回的数据
            onNext((result.element?.data as RealTimeRouteListResponse?))
        } else {
            //失败
            onNext(null)
        }
    }
}
