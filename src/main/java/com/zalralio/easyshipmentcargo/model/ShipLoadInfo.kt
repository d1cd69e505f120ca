/*
 * Pairs one goods name with the weight loaded for it.
 */
package com.zalralio.easyshipmentcargo.model

class ShipLoadInfo(
    val goodsName: String,
    val loadWeight: Double
)
