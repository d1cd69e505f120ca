/*
 * Holds one page of accrued charges with a total and paging flags; list is nullable, so a page may
 * carry no items.
 */
package com.zalralio.easyshipmentcargo.model

class AccruedChargeResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<AccruedCharge>?
) {

    /**
     * Being inner, each instance is tied to an outer response; payTime alone may be null.
     */
    inner class AccruedCharge(
        val amount: String,
        val costCode: String,
        val costId: Long,
        val custId: Int,
        val custName: String,
        val goodsName: String,
        val goodsWeight: Double,
        val orderCode: String,
        val orderId: Long,
        val payStatus: Int,
        val payTime: String?,
        val shipName: String,
        val shipOwner: String
    )
}
