package com.zalralio.easyshipmentcargo.model

/**
 * 城市信息数据类
 * @param code 编码
 * @param area 名称
 * @param point 锚点
 * @param childList 内部区域
 */
data class City(
        val code: Int,
        val area: String,
        val point: String?,
        val childList: List<Area>
)
