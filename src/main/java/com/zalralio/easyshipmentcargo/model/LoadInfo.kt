/*
 * One warehousing record: entry time, actual weight in kilograms, and handling type, 0 for own
 * workers, 1 for hired workers.
 */
package com.zalralio.easyshipmentcargo.model

data class LoadInfo(
    val createTime: String, //入库时间
    val goodsWeight: String, //实际重量(kg)
    val handlingType: Int, //入库方式   0-自带工人 1-使用工人
    val id: Long, //id
    val mileage: String,
    val operatorId: Int,
    val operatorUserType: String,
    val orderTruckId: Int,
    val pics: String,
    val status: Int
)
