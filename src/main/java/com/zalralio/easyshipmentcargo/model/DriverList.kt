package com.zalralio.easyshipmentcargo.model

/**
 * @param driverId 司机ID
 * @param name 司机名称
 */
data class DriverList(
        val driverId: Long,
        val name: String?
)
