/*
 * Pairs a wallet balance, kept as a string, with paging info.
 */
package com.zalralio.easyshipmentcargo.model

data class MyWalletResponse(val balanceAmount:String, val pageInfo: PageInfo)
