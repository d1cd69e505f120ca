/*
 * Shows each address as one row of item_address, with the location parts joined by spaces and the
 * contact name next to the phone.
 */
package com.zalralio.easyshipmentcargo.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.Address

class AddressAdapter(data: MutableList<Address>, val isEdit: Boolean) : BaseQuickAdapter<Address, BaseViewHolder>(
    R.layout.item_address, data) {

    override fun convert(holder: BaseViewHolder, item: Address) {
        holder.setText(R.id.address, "${item.province} ${item.city} ${item.area} ${item.address}")
        holder.setText(R.id.tv_ship_name, "${item.contactName} ${item.contactPhone}")
        // The edit icon appears only when the adapter was built with isEdit true.
        holder.setGone(R.id.iv_edit, !isEdit)
    }
}
