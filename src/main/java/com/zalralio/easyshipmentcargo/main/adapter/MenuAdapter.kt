/*
 * Binds each MenuType in the list to a layout_mine_item row, putting its name into the text view
 * and its icon resource into the image view.
 */
package com.zalralio.easyshipmentcargo.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.MenuType

class MenuAdapter(data: MutableList<MenuType>) : BaseQuickAdapter<MenuType, BaseViewHolder>(R.layout.layout_mine_item,data) {
    override fun convert(holder: BaseViewHolder, item: MenuType) {
        holder.setText(R.id.name,item.name)
        holder.setImageResource(R.id.iv_icon,item.icon)
    }
}
