package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.TruckAccruedChargeResponse

/**
 * 货车-应付账单-异常回调
 */
internal class PayableOrderBillListForTruckError(private val onNext: (TruckAccruedChargeResponse?) -> Unit) :
    (Throwable) -> Unit {
    //异常回调
    override fun invoke(p1: Throwable) {
        //失败
        onNext(null)
    }
}
