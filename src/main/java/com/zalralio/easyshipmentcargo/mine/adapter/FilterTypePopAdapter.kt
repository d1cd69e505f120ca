/*
 * Lists filter type names for a popup, coloring the row at index select orange and every other row
 * dark.
 */
package com.zalralio.easyshipmentcargo.mine.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.FilterType

class FilterTypePopAdapter(data: MutableList<FilterType>) : BaseQuickAdapter<FilterType, BaseViewHolder>(R.layout.pop_item,
    data) {

    /**
     * Index of the highlighted row, starting at the first row. A new value shows on screen only
     * once the rows are rebound, for example after a notify call.
     */
    var select = 0

    override fun convert(holder: BaseViewHolder, item: FilterType) {
        holder.setText(R.id.name, item.name)
        if (select == holder.adapterPosition) {
            holder.setTextColor(R.id.name, Color.parseColor("#FB7613"))
        } else {
            holder.setTextColor(R.id.name, Color.parseColor("#111111"))
        }
    }
}
