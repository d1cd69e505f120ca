package com.zalralio.easyshipmentcargo.model

/**
 * 确认订单请求数据
 */
data class ConfirmOrderTruckRequest(
        val id: Long?,
        val type: Int?
)
