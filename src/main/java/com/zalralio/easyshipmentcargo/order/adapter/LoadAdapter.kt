/*
 * Renders each load entry as a cell titled with the goods name and its weight in tons (吨), reusing
 * the shared item_cell layout with its delete icon hidden. It has no empty placeholder, so an
 * empty list shows no rows.
 */
package com.zalralio.easyshipmentcargo.order.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.ShipInfoResponse

class LoadAdapter(var context: Context, var data: List< ShipInfoResponse.Load>)
    : RecyclerView.Adapter<LoadAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_cell, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * This suppresses the lint warning about building display text by concatenation instead of
     * from string resources.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val load = data[position]
        // For example, goodsName "Steel" with loadWeight 20 gives the title "Steel 20吨".
        holder.tv_title.text = "${load.goodsName} ${load.loadWeight}吨"
        // The delete icon belongs to the shared cell layout and is hidden on every bind, so load
        // cells never offer removal.
        holder.iv_delete.visibility = View.GONE

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val iv_delete = itemView.findViewById<ImageView>(R.id.iv_delete)
    }
}
