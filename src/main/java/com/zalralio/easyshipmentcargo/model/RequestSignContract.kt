/*
 * Pairs an order id with a URL string; it is compared by identity, not fields.
 */
package com.zalralio.easyshipmentcargo.model

class RequestSignContract(
    val orderId: Long,
    val url: String
)
