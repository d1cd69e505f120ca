/*
 * Holds an order for map display: consignor and consignee addresses split into province, city and
 * area, the goods, and a lat/lon position.
 */
package com.zalralio.easyshipmentcargo.model

/**
 * isFollowed is the only var; every other field is fixed at construction.
 */
class MapOrderInfo(
    val ais: String,

    val consigneeAddress: String,
    val consigneeArea: String,
    val consigneeCity: String,
    val consigneeProvince: String,

    val consignorAddress: String,
    val consignorArea: String,
    val consignorCity: String,
    val consignorProvince: String,
    val goodsName: String,

    val goodsWeight: Double,

    val id: Long,

    val lat: Double,
    val lon: Double,
    val name: String,

    val shipId: Long,
    var isFollowed: Int,
    val startPortName: String?,
    val endPortName: String?
)
