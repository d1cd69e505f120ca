/*
 * Holds one page of accrued truck charges: paging flags place the page within a larger result, and
 * the nullable list carries the rows. Each row ties order, customer, driver, fleet and truck
 * identifiers to cost and payment fields, keeping amounts, weights and times as strings.
 */
package com.zalralio.easyshipmentcargo.model

class TruckAccruedChargeResponse (
    val total: Int,
    val isFirstPage: Boolean ,
    val isLastPage: Boolean ,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<TruckAccruedCharge>?
) {
    /**
     * As an inner class, each row keeps a reference to its enclosing response and can only be
     * built through one, as response.TruckAccruedCharge(...).
     */
    inner class TruckAccruedCharge(
        val costAmount: String,
        val costCode: String,
        val costTime: String,
        val custId: Long,
        val orderId: Long,
        val custName: String,
        val driverId: Int,
        val driverName: String,
        val driverPhone: String,
        val feeName: String,
        val feetypeId: Int,
        val fleetId: String,
        val fleetName: String,
        val goodsName: String,
        val goodsVolume: String,
        val goodsWeight: String,
        val freightPrice: String,
        val freightPriceUnit: String,
        val id: Long,
        val licensePlateNumber: String,
        val loadingWeight: String,
        val orderTime: String,
        val orderTruckCode: String,
        val payStatus: Int,
        val payStatusName: String,
        val payTime: String,
        val remark: String,
        val serviceAmount: String,
        val totalAmount: String,
        val truckGoodsWeight: String,
        val truckId: Int,
        val unloadingWeight: String,
        val amount: String,
        val voucherPic: String,
    )
}
