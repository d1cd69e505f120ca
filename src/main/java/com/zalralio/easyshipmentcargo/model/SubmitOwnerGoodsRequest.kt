/*
 * Mutable request body for submitting goods: sender and receiver addresses, expected shipment date
 * with allowed day slack, weight, freight price and remark.
 */
package com.zalralio.easyshipmentcargo.model

/**
 * 货主端提交货物信息
 */
class SubmitOwnerGoodsRequest {
    /**
     * Defaults to -1 rather than null, as isPriceDiscuss defaults to 0; other fields stay null
     * until set.
     */
    var invoiceType: Int = -1
    // 是否议价
    var isPriceDiscuss: Int = 0
    var consignorProvince: String? = null
    var consignorCity: String? = null
    var consignorArea: String? = null
    var consignorAddress: String? = null
    var consigneeProvince: String? = null
    var consigneeCity: String? = null
    var consigneeArea: String? = null
    var consigneeAddress: String? = null
    // 期望出货日期
    var shipmentDate: String? = null
    // 出货日期允许误差天数
    var shipmentErrorDays: Int? = null
    var goodsName: String? = null
    // 出货货量
    var goodsWeight: Double? = null
    // 运费报价
    var freightPrice: Double? = null
    var remark: String? = null
}
