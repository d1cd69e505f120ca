/*
 * Read-only detail of one goods entry: consignor and consignee locations, freight price, weight,
 * dates and integer status flags.
 */
package com.zalralio.easyshipmentcargo.model

/**
 * A plain class rather than a data class, so equality compares references and no copy method is
 * generated.
 */
class GoodsDetailResponse(
    val accountId: Int,
    val consigneeAddress: String,
    val consigneeArea: String,
    val consigneeCity: String,
    val consigneeProvince: String,
    val consignorAddress: String,
    val consignorArea: String,
    val consignorCity: String,
    val consignorProvince: String,
    val createTime: String,
    val freightPrice: Double,
    val goodsName: String,
    val goodsWeight: Double,
    val id: Int,
    val invoiceType: Int,
    val isTop: Int,
    val isPriceDiscuss: Int,
    val remark: String,
    val shipmentDate: String,
    val shipmentErrorDays: Int,
    val status: Int,
    val updateTime: String
)
