/*
 * Holds the full record of one accrued charge: amounts, weight, tax point and times are kept as
 * strings, while identifiers and payStatus are numbers.
 */
package com.zalralio.easyshipmentcargo.model

/**
 * As a data class, it compares by value and offers copy.
 */
data class AccruedChargeDetailResponse(
    val amount: String,
    val costAmount: String,
    val costCode: String,
    val costId: Int,
    val costTime: String,
    val custId: Int,
    val custName: String,
    val feeName: String,
    val feetypeId: Int,
    val goodsName: String,
    val goodsWeight: String,
    val orderCode: String,
    val orderTruckCode: String,
    val orderId: Long,
    val orderTime: String,
    val payStatus: Int,
    val payTime: String,
    val remark: String,
    val serviceAmount: String,
    val shipName: String,
    val shipOwner: String,
    val taxPoint: String,
    val voucherPic: String
)
