/*
 * Holds an order's goods weights, mileage and a LoadInfo for each end, and every field is
 * non-null.
 */
package com.zalralio.easyshipmentcargo.model

data class OrderTruckInfoGoodsDetailResponse(
    val goodsWeight: String,

    val goodsWeightLoad: String, //实际装货重量
    val goodsWeightUnLoad: String, //实际卸货重量

    val loadInfo: LoadInfo,
    val mileage: String,
    val unLoadInfo: LoadInfo
)
