/*
 * Shows transport dictionary entries as selectable buttons in item_type_and_length rows, styling
 * each one only from its own fields on every bind.
 */
package com.zalralio.easyshipmentcargo.land.freight.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.TransportationListResponse
import com.zalralio.ychbase.app.color

class SelectTransportAdapter(data: MutableList<TransportationListResponse>) :
    BaseQuickAdapter<TransportationListResponse, BaseViewHolder>(
        R.layout.item_type_and_length,
        data
    ) {
    override fun convert(
        holder: BaseViewHolder,
        item: TransportationListResponse
    ) {
        holder.setText(R.id.tv_item, item.dictionarylValue)
        // An entry whose value is exactly the literal add label is drawn as the yellow action
        // button, whatever its isSelect value.
        if (item.dictionarylValue == "添加") {
            holder.setBackgroundResource(R.id.tv_item, R.drawable.shape_ych_yellow)
            holder.setTextColor(R.id.tv_item, color(R.color.white))
        } else {
            // Only isSelect equal to 1 counts as selected; null or any other value takes the grey
            // unselected style. Each branch sets both the background and the text colour, so a
            // recycled view never mixes styles from an earlier row.
            if (item.isSelect != null && item.isSelect == 1) {
                holder.setBackgroundResource(R.id.tv_item, R.drawable.shape_ych_type_btn_enable)
                holder.setTextColor(R.id.tv_item, color(R.color.order_state))
            } else {
                holder.setBackgroundResource(R.id.tv_item, R.drawable.shape_ych_type_btn_unenable)
                holder.setTextColor(R.id.tv_item, color(R.color.colorTextGrey))
            }
        }
    }
}
