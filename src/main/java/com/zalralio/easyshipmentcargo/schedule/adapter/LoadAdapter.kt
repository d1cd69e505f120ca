/*
 * Lists ShipLoadInfo entries in a RecyclerView, one item_cell row per entry. Each row is a
 * read-only label made of the goods name and load weight. onCreateViewHolder inflates the row, and
 * onBindViewHolder fills it from data by position.
 */
package com.zalralio.easyshipmentcargo.schedule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.ShipLoadInfo

class LoadAdapter(var context:Context,var data:List<ShipLoadInfo>):RecyclerView.Adapter<LoadAdapter.ViewHolder>(){
    override fun onBindViewHolder(holder: LoadAdapter.ViewHolder, position: Int) {
        val load = data[position]
        holder.tv_title.text = "${load.goodsName} ${load.loadWeight}吨"
        // The delete icon in the shared cell layout is hidden on every bind, so recycled rows
        // never show it.
        holder.iv_delete.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cell,parent,false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val iv_delete: ImageView = itemView.findViewById(R.id.iv_delete)
    }
}
