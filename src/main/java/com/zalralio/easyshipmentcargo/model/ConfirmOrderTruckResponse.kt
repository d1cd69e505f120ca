package com.zalralio.easyshipmentcargo.model

/**
 * 确认订单返回数据
 */
data class ConfirmOrderTruckResponse(
        val id: Long?,
        val type: Int?
)
