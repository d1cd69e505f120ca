package com.zalralio.easyshipmentcargo.model

/**
 * 订单详情
 */
class OrderInfoResponse(
    val consigneeAddress:String,
    val consigneeArea:String,
    val consigneeCity:String,
    val consigneeProvince:String,
    val consignorAddress:String,
    val consignorArea:String,
    val consignorCity:String,
    val consignorProvince:String,
    val contractType:Int?, //合同id
    val goodsName:String, //货号
    val goodsPrice:Double, //货值
    val goodsWeight:Double, //净重
    val invoiceType:Int, //发票类型 1 增值税发票 2 增值税电子发票 3 普通发票
    val invoiceTypeName:String, // 发票类型名称
    val isInsurance: Int, //是否保险 1无 2有
    val isInvoice: Int,//是否发票 1无 2有
    val loadingDays:String,
    val loadingErrorDays: Int, // 装货天罚
    val orderCode: String, //订单编号
    val orderStatus: Int, //订单状态 10:待装货 15:已装货 20:确认提单 25:待运输 30:待卸货 35:待确认 40:已完成 45:财务确认
    val payAmount:Double, //支付价格
    val phone:String, //收货人电话
    val planArriveDate: String,
    val planLoadingDate: String,
    val projectName: String?,
    val realArriveDate: String,
    val realSailingDate: String,
    val seagoingShip:String?,
    val shipAccountName:String,
    val shipName: String,
    val status: Int, //合同询价状态
    val sumAmount: Double,//合同询价总价格
    val unloadingDays:String,
    val url:String, //pdf文件路径
    val loadingFlag: Int, //装货罚时标志 0:未设置 1:已设置
    val unloadFlag: Int, //卸货罚时标志 0:未设置 1:已设置
    val startPortName:String?, //起运港
    val endPortName: String?//目的港
)
