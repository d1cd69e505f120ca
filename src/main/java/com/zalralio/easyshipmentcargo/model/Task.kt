/*
 * Holds one task by id with its flow records, goods lines, release records and status items. Each
 * nested class is inner, so creating one needs an enclosing Task instance, and the nested object
 * keeps a reference to it. Elements of taskStatusList may be null.
 */
package com.zalralio.easyshipmentcargo.model

/**
 * A reply may leave a list out (null at run time), so callers check a list before using it.
 */
class Task(
    val taskId: Long,
    val taskFlowList: MutableList<TaskFlow>,
    val taskGoodsList: MutableList<TaskGoods>,
    // 发货信息
    val taskGoodsReleaseList: MutableList<TaskGoodsRelease>,
    val taskStatusList: List<TaskStatus?>
) {
    /**
     * One flow record; weight, packing spec, picture and video are its only nullable fields.
     */
    inner class TaskFlow(
        val address: String,
        val goodsWeight: Double?,
        val lbsAddress: String,
        val lbsName: String,
        val lbsPoint: String,
        val operatingTime: String,
        val operator: String,
        val orderId: Long,
        val picture: String?,
        val remark: String,
        val reportingTime: String,
        val taskId: Long,
        val packingSpec: String?,
        val topicType: String,
        val topicTypeName: String,
        val video: String?
    )

    inner class TaskGoods(
        val goodsWeight: Double,
        val jobDate: String,
        val packingSpec: String
    )

    /**
     * 发货信息
     */
    inner class TaskGoodsRelease(
        val goodsWeight: Double,
        val id: Long,
        val releaseDate: String
    )

    /**
     * isDone is an Int flag rather than a Boolean.
     */
    inner class TaskStatus(
        val isDone: Int,
        val itemType: String,
        val operatingTime: String,
        val operator: String
    )
}
