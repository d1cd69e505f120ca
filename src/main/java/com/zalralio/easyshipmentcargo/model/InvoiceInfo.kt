package com.zalralio.easyshipmentcargo.model

/**
 * Plain class, not a data class, so equality is by reference; invoicePic is the only nullable
 * field.
 */
class InvoiceInfo(
    val amount: Double, //开票总金额
    val billId: Long, //开票账单id
    val createTime: String, //创建时间
    val custName: String, //客户名称
    val id: Long, //明细id
    val invoiceDate: String, //开票日期
    val invoiceNo: String, //发票号码
    val invoicePic: String?, //发票照片
    val invoiceType: Int, //开票类型
    val invoiceTypeName: String, //开票类型名称
    val operatorId: Long, //操作员id
    val project: String, //开票项目
    val taxAmount: Double, //不含税总金额
    val taxRate: Double, //税率
    val updateTime: String //修改时间
)
