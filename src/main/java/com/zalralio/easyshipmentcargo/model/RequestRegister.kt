/*
 * Pairs an account with a password as one value-compared data object.
 */
package com.zalralio.easyshipmentcargo.model

data class RequestRegister(
    val account: String,
    val password: String
)
