/*
 * Holds one page of an order listing: the total count, four flags placing the page in the paging
 * sequence, and a nullable list of orders. Each Order is an inner class, so it can only be created
 * through an existing OrderListResponse. Addresses, plan dates, weights, ship and port names are
 * kept exactly as passed in, and dates stay plain strings.
 */
package com.zalralio.easyshipmentcargo.model

/**
 * The list may be null as well as empty, so callers need a null check before iterating it.
 */
class OrderListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<Order>?
) {

    /**
     * Only goodsPrice, shipAccountName, shipName, startPortName and endPortName are nullable;
     * every other property is non-null. Flags such as isInsurance, isInvoice, loadingFlag and
     * unloadFlag are Int rather than Boolean.
     */
    inner class Order(
        val businessServiceId: Long,
        val cargoAccountId: Long,
        val consigneeAddress: String,
        val consigneeArea: String,
        val consigneeCity: String,
        val consigneeProvince: String,
        val consignorAddress: String,
        val consignorArea: String,
        val consignorCity: String,
        val consignorProvince: String,
        val createTime: String,
        val customerServiceId: Long,
        val goodsName: String,
        val goodsPacking: String,
        val goodsPrice: Double?,
        val goodsWeight: Double,
        val id: Long,
        val invoiceType: Int,
        val invoiceTypeName: String,
        val isInsurance: Int,
        val isInvoice: Int,
        val loadingErrorDays: Int,
        val loadingFlag: Int,
        val loadingWeight: Double,
        val operatorId: Long,
        val orderCode: String,
        val planArriveDate: String,
        val planLoadingDate: String,
        val planSailingDate: String,
        val projectId: Long,
        val projectName: String,
        val remark: String,
        val seagoingShip: String,
        val shipAccountId: Long,
        val shipAccountName: String?,
        val shipId: Long,
        val shipName: String?,
        val shippingServiceId: Long,
        val status: Int,
        val statusTime: String,
        val unloadFlag: Int,
        val unloadWeight: Double,
        val updateTime: String,
        val voyageNumber: String,
        val startPortName: String?,
        val endPortName: String?

    )

}
