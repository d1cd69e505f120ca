/*
 * Describes one page of truck cargo orders: the paging fields place the page in the full result,
 * and each row in the nullable list joins consignor and consignee locations, driver, truck and
 * fleet details with freight, invoice and settlement figures. Amounts, weights and timestamps are
 * all strings, while payStatus, settleFlag and truckStatus are plain integer codes.
 */
package com.zalralio.easyshipmentcargo.model

/**
 * Because list is nullable, a page may arrive with no list at all rather than an empty one, so
 * callers must check for null before iterating.
 */
class TruckCargoOrderResponse(
    val total: Int,
    val isFirstPage: Boolean ,
    val isLastPage: Boolean ,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<TruckCargoOrder>?
) {
    /**
     * Being an inner class, every order holds its enclosing response and is created only through
     * one, as response.TruckCargoOrder(...).
     */
    inner class TruckCargoOrder(
        val alreadyPayableAmount: String,
        val completeTime: String,
        val consigneeAddress: String,
        val consigneeArea: String,
        val consigneeCity: String,
        val consigneeProvince: String,
        val consignorAddress: String,
        val consignorArea: String,
        val consignorCity: String,
        val consignorProvince: String,
        val createTime: String,
        val driverId: String,
        val driverName: String,
        val driverPhone: String,
        val fleetId: String,
        val fleetName: String,
        val freightPrice: String,
        val freightPriceUnit: String,
        val goodsName: String,
        val goodsVolume: String,
        val goodsWeight: String,
        val id: Long,
        val invoiceAmount: String,
        val invoiceAuditId: String,
        val invoiceNo: String,
        val isAuditpass: String,
        val licensePlateNumber: String,
        val loadingTime: String,
        val loadingWeight: String,
        val orderGoodCode: String,
        val orderTruckCode: String,
        val payStatus: Int,
        val payableAmount: String,
        val recordId: String,
        val remainAmount: String,
        val serviceAmount: String,
        val settleFlag: Int,
        val shipAmount: String,
        val totalAmount: String,
        val truckGoodsWeight: String,
        val truckId: String,
        val truckStatus: Int,
        val unloadingTime: String,
        val unloadingWeight: String
)
}
