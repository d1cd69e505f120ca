/*
 * Feeds an AdapterView with one row per goods entry, each drawn from the platform's single-line
 * list item layout. getView inflates a row only when no recycled view is given, caching its
 * TextView in a ViewHolder stored as the view's tag, and fills it with the entry's name.
 */
package com.zalralio.easyshipmentcargo.owner_goods.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zalralio.easyshipmentcargo.model.GoodsListResponse

/**
 * 货物简化名称数组适配器
 * */
class GoodsAdapter(var context: Context, var data: List<GoodsListResponse.Goods>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val mHolder: ViewHolder
        val convert: View
        if (convertView == null) {
            convert=LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1,parent,false)
            mHolder=ViewHolder(convert)
            convert.tag = mHolder
        } else {
            mHolder = convertView.tag as ViewHolder
            convert=convertView
        }
        // Only the final entry gets the suffix: with three goods, position 2 shows it and
        // positions 0 and 1 show the bare name.
        if (position == data.size - 1) {
            mHolder.text1.text = data[position].name + "（直接添加到货物名称）"
        } else {
            mHolder.text1.text = data[position].name
        }
        return convert
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) {
        val text1 = itemView.findViewById<TextView>(android.R.id.text1)
    }
}
