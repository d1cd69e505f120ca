/*
 * Wraps one id that may be null and is compared by value.
 */
package com.zalralio.easyshipmentcargo.model

data class RequestWithId(
    val id: Long?
)
