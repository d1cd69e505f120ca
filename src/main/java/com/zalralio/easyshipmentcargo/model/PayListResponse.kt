/*
 * Carries one fee or payment record: amount, customer, fee type, insurance and tax figures, pay
 * status and timestamps, with an optional voucher picture and an optional list of bank pictures.
 */
package com.zalralio.easyshipmentcargo.model

class PayListResponse(
    val amount: Double,
    val billId: Long,
    val costCode: String,
    val createTime: String,
    val custId: Long,
    val custName: String,
    val custType: Int,
    val feeType: Int,
    val feeTypeName: String,
    val feetypeId: Long,
    val goodsValue: Double,
    val id: Long,
    val insuranceNo: String,
    val insuranceRate: Double,
    val operatorId: Long,
    val orderId: Long,
    val payStatus: Int,
    val payTime: String,
    val receiveCustName: String,
    val remark: String,
    val taxPoint: Double,
    val updateTime: String,
    val voucherPic: String?,
    val bankPic: List<BankPic>?
) {

    /**
     * Because it is an inner class, each BankPic can only be constructed through an enclosing
     * PayListResponse instance.
     */
    inner class BankPic(
        val bankPic: String
    ) {

    }
}
