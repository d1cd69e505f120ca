/*
 * Wraps one page of owner goods listings with page flags and a total count. The list may be null,
 * so a null list has to be handled as well as an empty one.
 */
package com.zalralio.easyshipmentcargo.model

class OwnerGoodsListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<OwnerGoodsInfo>?

) {
    /**
     * Because this is an inner class, each instance needs an OwnerGoodsListResponse to be built
     * and keeps a reference to it. Its price and weight are Doubles, and isTop and isPriceDiscuss
     * are Ints rather than Booleans.
     */
    inner class OwnerGoodsInfo(
        val cargoOwnerName: String,
        val consigneeAddress: String,
        val consigneeArea: String,
        val consigneeCity: String,
        val consigneeProvince: String,
        val consignorAddress: String,
        val consignorArea: String,
        val consignorCity: String,
        val consignorProvince: String,
        val freightPrice: Double,
        val goodsName: String,
        val goodsWeight: Double,
        val id: Long,
        val isTop: Int,
        val isPriceDiscuss: Int,
        val shipmentDate: String,
        val shipmentErrorDays: Int,
        val status: Int

    )
}
