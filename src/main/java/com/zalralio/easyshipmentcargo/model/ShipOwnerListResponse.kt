/*
 * Holds one page of ship owner entries with paging flags and a nullable list. Each entry needs an
 * enclosing page instance to be created.
 */
package com.zalralio.easyshipmentcargo.model

class ShipOwnerListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<ShipOwnerInfo>?
) {
    inner class ShipOwnerInfo(
        val account: String,
        val headPic: String?,
        val id: Long,
        val loadRated: Double,
        val name: String,
        val shipAttribute: Int,
        val shipAttributeName: String
    ) {

    }
}
