/*
 * Binds a list of Task.TaskGoods to item_task rows, one row per entry, with no empty placeholder,
 * so an empty list shows nothing. Each row shows the job date, the packing spec formatted by
 * NameUtil.formatBag, and the goods weight in its plain string form.
 */
package com.zalralio.easyshipmentcargo.order.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.model.Task
import com.zalralio.easyshipmentcargo.util.NameUtil

class TaskAdapter(var context: Context, var data: MutableList<Task.TaskGoods>) :
    RecyclerView.Adapter<TaskAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false)

        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val task = data[position]

        holder.tv_date.text = task.jobDate
        holder.tv_rule.text = NameUtil.formatBag(task.packingSpec)
        // The weight goes through a string template with no rounding and no unit, so it prints
        // whatever its toString gives.
        holder.tv_weight.text = "${task.goodsWeight}"

    }

    /**
     * Holds the three text views, looked up once per inflated row so binding only sets text.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tv_date = itemView.findViewById<AppCompatTextView>(R.id.tv_date)
        val tv_rule = itemView.findViewById<AppCompatTextView>(R.id.tv_rule)
        val tv_weight = itemView.findViewById<AppCompatTextView>(R.id.tv_weight)
    }
}
