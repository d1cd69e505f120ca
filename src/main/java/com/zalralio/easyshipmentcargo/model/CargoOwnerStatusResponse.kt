/*
 * Pairs a phone string with a nullable status, and data class equality compares both.
 */
package com.zalralio.easyshipmentcargo.model

data class CargoOwnerStatusResponse(
    val phone: String,
    val status: Int?
)
