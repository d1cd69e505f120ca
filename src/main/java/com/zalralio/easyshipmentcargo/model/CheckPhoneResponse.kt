package com.zalralio.easyshipmentcargo.model

/**
 * 手机号检查接口返回数据
 */
data class CheckPhoneResponse(
        val status: Int,
        val reason: String
)
