/*
 * Pairs a phone with a type string as one value-compared object.
 */
package com.zalralio.easyshipmentcargo.model

data class RequestSendSmsCode(
    val phone: String,
    val type: String
)
