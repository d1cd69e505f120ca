package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.OrderChargesResponse

/**
 * 账单详情-异常回调
 */
internal class QueryCostDetailError(private val onNext: (OrderChargesResponse?) -> Unit) :
    (Throwable) -> Unit {
    //异常回调
    override fun invoke(p1: Throwable) {
        //失败
        onNext(null)
    }
}
