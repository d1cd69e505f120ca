/*
 * Groups an order's planned, loaded and unloaded quantities with its loading, sailing and
 * unloading tasks; every field may be null.
 */
package com.zalralio.easyshipmentcargo.model

class OrderSupervisionInfo(
    val actualLoadQuality: Double?,
    val actualUnloadQuality: Double?,
    val planQuality: Double?,
    val loadingTask: Task?,
    val sailingTask: Task?,
    val unloadingTask: Task?,
    val cargoDamagesRateStr: String?
)
