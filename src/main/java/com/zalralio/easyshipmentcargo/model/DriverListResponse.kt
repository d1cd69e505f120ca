package com.zalralio.easyshipmentcargo.model

/**
 * 司机
 * @param createTime 创建时间
 * @param driverId 司机Id
 * @param driverName 司机姓名
 * @param goodsId 货源id
 * @param id 记录id
 */
data class DriverListResponse(
        val createTime: String,
        val driverId: Long,
        val driverName: String,
        val goodsId: String,
        val id: Long
)
