/*
 * Wraps one name string that may be null and is compared by value.
 */
package com.zalralio.easyshipmentcargo.model

data class RequestWithName(
    val name: String?
)
