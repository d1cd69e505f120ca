/*
 * Holds one page of ship entries with total count and paging flags. The list may be null rather
 * than empty.
 */
package com.zalralio.easyshipmentcargo.model

class ShipListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<ShipInfo>?
) {

    /**
     * Only readStatus and readStatusName are var, so they can change in place after the page is
     * built.
     */
    inner class ShipInfo(
        val id: Long,
        val emptyDate: String,
        val emptyErrorDays: Int,
        val emptyPort: String,
        val endPort: String,
        val loadInfo: String,
        val shipId: Int,
        var readStatus: Int,
        var readStatusName: String,
        val shipName: String
    )
}
