/*
 * Request body for a paged truck list, ten items per page by default.
 */
package com.zalralio.easyshipmentcargo.model

data class FleetAssignTruckListRequest(
    var id: Long?,
    var searchWord: String?,
    var pageNum: Int,
    val pageSize: Int = 10
)
