/*
 * Binds a list of Task.TaskGoodsRelease to item_task_release rows, one per entry, showing the
 * release date and goods weight. Tapping a row's check text reports its position to
 * onItemClickListener. The owner can set that listener through the property or through
 * setOnItemClickListener. An empty list shows no rows.
 */
package com.zalralio.easyshipmentcargo.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.model.Task

class TaskReleaseAdapter(var context: Context, var data: MutableList<Task.TaskGoodsRelease>) :
    RecyclerView.Adapter<TaskReleaseAdapter.ViewHolder>() {

    /**
     * The generated JVM setter is renamed so it does not clash with the explicit
     * setOnItemClickListener below; both assign the same field.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_task_release, parent, false)

        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val task = data[position]

        holder.tv_date.text = task.releaseDate
        // The weight is shown in its plain string form, unrounded and without a unit.
        holder.tv_weight.text = "${task.goodsWeight}"
        // The listener is replaced on every bind, so a recycled row reports the position it was
        // last bound to; nothing happens while no listener is set.
        holder.tv_check.setOnClickListener {
            onItemClickListener?.onItemClick(position)
        }

    }

    /**
     * Looks up the date, weight and check views once per inflated row.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tv_date = itemView.findViewById<AppCompatTextView>(R.id.tv_date)
        val tv_weight = itemView.findViewById<AppCompatTextView>(R.id.tv_weight)
        val tv_check = itemView.findViewById<AppCompatTextView>(R.id.tv_check)
    }
}
