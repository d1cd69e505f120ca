/*
 * Wraps one nullable orderTruckId and is compared by value equality.
 */
package com.zalralio.easyshipmentcargo.model

data class RequestWithTruckId(
    val orderTruckId: Long?
)
