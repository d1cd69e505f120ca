/*
 * Renders each flow entry as a simple cell titled "province·city", reusing the shared item_cell
 * layout with its delete icon hidden. It has no empty placeholder, so an empty list shows no rows
 * at all.
 */
package com.zalralio.easyshipmentcargo.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.ShipInfoResponse

class FlowAdapter(var context: Context, var data: List<ShipInfoResponse.Flow>)
    : RecyclerView.Adapter<FlowAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_cell, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val flow = data[position]
        // For example, province "A" and city "B" give the title "A·B".
        holder.tv_title.text = "${flow.province}·${flow.city}"
        // The delete icon belongs to the shared cell layout and is hidden on every bind, so these
        // cells never offer removal.
        holder.iv_delete.visibility = View.GONE

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val iv_delete = itemView.findViewById<ImageView>(R.id.iv_delete)
    }
}
