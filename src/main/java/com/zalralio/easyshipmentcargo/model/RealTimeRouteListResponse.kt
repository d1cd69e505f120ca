/*
 * Holds one page of real-time route entries with a total count and paging flags; each entry lists
 * start and end Route values.
 */
package com.zalralio.easyshipmentcargo.model

class RealTimeRouteListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<RealTimeRouteInfo>?
) {
    /**
     * Because this class is inner, an instance can only be built through an enclosing response
     * instance.
     */
    inner class RealTimeRouteInfo(
        val category: String,
        val categoryCode: String,
        val contactName: String,
        val contactPhone: String,
        val currentPosition: String,
        val endRoutes: List<Route>,
        val fleetName: String,
        val id: Long,
        val length: String,
        val licensePlateNumber: String,
        val loadQuality: String,
        val loadStatus: Int,
        val remark: String,
        val routeType: Int,
        val startRoutes: List<Route>
    )

    /**
     * Route is nested but not inner, so it is created independently and compared by value.
     */
    data class Route(
        val area: String,
        val city: String,
        val createTime: String,
        val id: Int,
        val province: String
    )
}
