/*
 * Holds one schedule's details as fixed values. The load list may be null, unlike every other
 * field.
 */
package com.zalralio.easyshipmentcargo.model

class ScheduleDetailResponse(
    val ais: String,
    val emptyDate: String,
    val emptyErrorDays: Int,
    val emptyPort: String,
    val endPort: String,
    val id: Long,
    val shipInfoLoadList: List<ShipLoadInfo>?,
    val shipId: Long,
    val shipName: String,
    val shipOwnerName: String,
)
