package com.zalralio.easyshipmentcargo.model

/**
 * 删除地址请求
 */
data class DeleteAddressRequest(
        val id: Long?
)
