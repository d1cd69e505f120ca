/*
 * Carries the account and password sent as login credentials.
 */
package com.zalralio.easyshipmentcargo.model

data class LoginRequest(
    val account: String,
    val password: String
)
