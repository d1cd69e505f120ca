package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.ReleaseInfo
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 查询发布详情-结果回调
 */
internal class ReleaseDetailResult(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (ReleaseInfo?) -> Unit
) : () -> Unit {
    //结果回调
    override fun invoke() {
        //判断请求结果
        if (result.element.isSuccess()) {
            //成功，回调返回的数据
            onNext((result.element?.data as ReleaseInfo?))
        } else {
            //失败
            onNext(null)
        }
    }
}
