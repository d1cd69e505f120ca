package com.zalralio.easyshipmentcargo.model

/**
 * 货主待确认信息筛选条件
 * @param status 状态
 * @param name 名称
 */
class FilterType(
        val status: Int?,
        val name: String
)
