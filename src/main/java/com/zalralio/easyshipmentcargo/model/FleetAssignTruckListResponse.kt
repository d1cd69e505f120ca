/*
 * Paged result of trucks for fleet assignment, with page-position flags and a list that may be
 * null.
 */
package com.zalralio.easyshipmentcargo.model

data class FleetAssignTruckListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<FleetAssignTruck>?
) {
    /**
     * Being an inner class, each truck keeps a reference to its enclosing response, and every
     * field starts as null.
     */
    inner class FleetAssignTruck {
        val category: String? = null
        val categoryCode: String? = null
        val userType: Int? = null
        val loadQuality: String? = null
        val licensePlateNumber: String? = null
        val userId: Long? = null
        val emptyOrHeavy: Int? = null
        val name: String? = null
        val account: String? = null
        val driverId: Long? = null

        //选中的class
        var isSelect: Int? = null
    }
}
