/*
 * Immutable record of one account transaction; amount is a Double while balanceAmount is a String.
 */
package com.zalralio.easyshipmentcargo.model

data class Transaction(
    val accountId: String,
    val amount: Double,
    val balanceAmount: String,
    val createTime: String,
    val id: Int,
    val operatorId: String,
    val operatorName: String,
    val relContent: String,
    val transactionType: Int
)
