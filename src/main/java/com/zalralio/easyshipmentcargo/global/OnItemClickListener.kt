/*
 * A single-method interface, so a lambda taking the clicked position can implement it.
 */
package com.zalralio.easyshipmentcargo.global

fun interface OnItemClickListener {

    fun onItemClick(position: Int)

}
