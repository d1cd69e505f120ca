/*
 * Wraps one account string as a value-compared data object.
 */
package com.zalralio.easyshipmentcargo.model

data class RequestWithPhone(
    val account: String
)
