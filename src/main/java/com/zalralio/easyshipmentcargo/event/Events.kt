/*
 * String names that identify refresh messages, carried in MessageEvent.name.
 */
package com.zalralio.easyshipmentcargo.event

object Events {
     val REFRESH_WAY_BILL = "refresh_way_bill"
     val REFRESH_BILLS_INFO = "refresh_bills_info"
    val REFRESH_ADDRESS = "refresh_address"
}
