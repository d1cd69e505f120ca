/*
 * Pairs a phone with a password; as a plain class, it is compared by identity.
 */
package com.zalralio.easyshipmentcargo.model

class RequestRestPass(
    val phone: String,
    val password: String
)
