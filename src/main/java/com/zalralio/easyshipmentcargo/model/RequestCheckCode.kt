/*
 * Bundles a phone, a type and a code into one value-compared object.
 */
package com.zalralio.easyshipmentcargo.model

data class RequestCheckCode(
    val phone: String,
    val type: String,
    val code: String
)
