package com.zalralio.easyshipmentcargo.model

/**
 * Response model for an order's charges. Amounts stay as String, so do any arithmetic or
 * comparison after parsing them, never on the text. status is the only nullable field, and a
 * payload that omits it must still load. settleFlag is the only var, so it can be changed in place
 * after the object is built. Because this is a data class, that change also alters equals and
 * hashCode.
 */
data class OrderChargesResponse(
    val alreadyPayableAmount: String,   // 已付金额
    val completeTime: String,           // 完成时间
    val consigneeAddress: String,       // 收货地址
    val consigneeArea: String,          // 收货区域
    val consigneeCity: String,          // 收货城市
    val consigneeProvince: String,      // 收货省份
    val consignorAddress: String,       // 发货地址
    val consignorArea: String,          // 发货区域
    val consignorCity: String,          // 发货城市
    val consignorProvince: String,      // 发货省份
    val createTime: String,             // 创建时间
    val endPortName: String,            // 目的港名称
    val goodsName: String,              // 商品
    val goodsPrice: String,             // 商品价格
    val goodsWeight: String,            // 商品重量
    val id: Int,                        // 主键ID
    val invoiceAmount: String,          // 开票金额
    val invoiceAuditId: String,         // 开票审批ID
    val invoiceNo: String,              // 开票编号
    val isAuditpass: String,            // 是否审核通过
    val orderCode: String,              // 订单编号
    val orderStatus: Int,               // 订单状态
    val payStatus: Int,                 // 支付状态
    val payableAmount: String,          // 应付金额
    val planSailingDate: String,        // 计划开航日期
    val recordId: String,               // 记录ID
    val remainAmount: String,           // 余额
    val serviceAmount: String,          // 服务费
    var settleFlag: Int,                // 是否结算
    val shipAmount: String,             // 船费
    val shipName: String,               // 船名
    val shipOwner: String,              // 船东
    val startPortName: String,          // 起始港名称
    val status: Int?,                   // 状态
    val supervisionFlag: Int,           // 是否监管
    val totalAmount: String,            // 总金额
    val wholesaleFlag: Int              // 是否批发
)
