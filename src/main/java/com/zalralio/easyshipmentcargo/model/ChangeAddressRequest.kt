package com.zalralio.easyshipmentcargo.model

/**
 * 修改地址请求
 */
data class ChangeAddressRequest(
        val id: Long?,
        val addressType: Int?,
        val province: String,
        val city: String,
        val area: String,
        val address: String,
        val contactName: String?,
        val contactPhone: String?
)
