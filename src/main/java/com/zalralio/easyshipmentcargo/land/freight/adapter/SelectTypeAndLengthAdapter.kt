/*
 * Shows dictionary values as chips in item_type_and_length rows, with each chip's look driven by
 * the view's selected state.
 */
package com.zalralio.easyshipmentcargo.land.freight.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.BaseDIctionary

class SelectTypeAndLengthAdapter(data: MutableList<BaseDIctionary>) :
    BaseQuickAdapter<BaseDIctionary, BaseViewHolder>(R.layout.item_type_and_length, data) {
    override fun convert(holder: BaseViewHolder, item: BaseDIctionary) {
        holder.setText(R.id.tv_item, item.value)
        // enable sets the selected state, not the enabled state, so the view stays clickable
        // either way.
        holder.getView<AppCompatTextView>(R.id.tv_item).isSelected = item.enable
    }
}
