/*
 * Binds a list of image locations to item_pic rows, loading each into the row's image view with
 * Glide.
 */
package com.zalralio.easyshipmentcargo.land.waybill.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R

class PicAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val view = helper.getView<AppCompatImageView>(R.id.iv_image)
        // Glide shows the placeholder while loading and the same placeholder on failure, so a bad
        // location still leaves the row filled.
        Glide.with(context)
            .load(item)
            .placeholder(R.mipmap.placeholder)
            .error(R.mipmap.placeholder)
            .into(view)
    }
}
