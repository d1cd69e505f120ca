package com.zalralio.easyshipmentcargo.model

/**
 * 合同信息
 */
class ContractInfo(
    val contractType:Int,
    val phone: String,
    val status: Int,
    val url: String?,
    val updateTime: String?
)
