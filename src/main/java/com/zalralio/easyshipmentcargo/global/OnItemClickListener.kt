package com.zalralio.easyshipmentcargo.global

interface OnItemClickListener {

    fun onItemClick(position: Int)

}
