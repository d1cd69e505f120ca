/*
 * Carries a new address as a data class; only the contact name and phone may be null.
 */
package com.zalralio.easyshipmentcargo.model

data class AddAddressRequest(
    val addressType: Int,
    val province: String,
    val city: String,
    val area: String,
    val address: String,
    val contactName: String?,
    val contactPhone: String?
)
