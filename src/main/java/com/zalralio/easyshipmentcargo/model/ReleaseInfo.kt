package com.zalralio.easyshipmentcargo.model

/**
 * ReleaseInfo.kt 具体作用：运单补录实体类
 */
class ReleaseInfo(
    val consignee: String,
    val consigneePhone: String,
    val goodsWeight: Double,
    val id: Long,
    val orderId: Long,
    val picture: String?,
    val releaseDate: String,
    val remark: String,
    val truckNumber: String
)
