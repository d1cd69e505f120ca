/*
 * Shows ship schedule entries in a RecyclerView, or a single empty-state row when data has no
 * entries. getItemCount and getItemViewType both branch on whether data is empty, and
 * onCreateViewHolder picks the matching layout. onBindViewHolder fills only item rows, wiring a
 * row click to onItemClickListener and a call button that fetches the service number before
 * dialling.
 */
package com.zalralio.easyshipmentcargo.schedule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.EmptyViewHolder
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.ShipListResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.ychbase.app.toast

class ScheduleAdapter(var context: Context, var data: List<ShipListResponse.ShipInfo>):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * The JvmName renames the generated setter so it does not clash with setOnItemClickListener
     * below, which has the same JVM signature.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }
    companion object{
        val TYPE_ITEM = 0
        var TYPE_EMPTY = 1
    }

    override fun getItemViewType(position: Int): Int {
        // The type ignores position: with 0 entries, position 0 is TYPE_EMPTY; with 3 entries,
        // every position is TYPE_ITEM.
        return if (data.isNotEmpty()) TYPE_ITEM else TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM){
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule,parent,false))
        }else{
            EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_empty_view,parent,false))
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports 1 row, so the empty view appears.
        return if (data.isNotEmpty()) data.size else 1
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        // Empty-state rows need no binding, and the cast holds because TYPE_ITEM rows are always
        // created as ViewHolder.
        if (getItemViewType(position) == TYPE_ITEM){
            val holder = mHolder as ViewHolder
            val info = data[position]
            holder.id.text = info.shipName
            // A readStatus of 1 shows a green dot; any other value shows a grey one.
            holder.iv_point.setImageResource(if(info.readStatus == 1) R.drawable.shape_green_point else R.drawable.shape_grey_point)
            holder.status.text = info.readStatusName
            holder.tv_type.text = info.loadInfo
            holder.tv_date.text = "${info.emptyDate} ±${info.emptyErrorDays}天"
            holder.tv_port.text = info.emptyPort
            holder.tv_end.text = info.endPort
            // The listener gets the position captured at bind time, and nothing happens if no
            // listener is set.
            holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(position) }
            holder.btn_call.setOnClickListener {
                // The number is fetched on every tap: a null response is ignored, a null
                // serviceTel shows a toast, and otherwise NameUtil dials it.
                HttpUtils.getServiceTel {
                    if (it==null) return@getServiceTel
                    if (it.serviceTel==null) toast("暂无客服电话") else NameUtil.callPhone(context,it.serviceTel)
                }
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val id: TextView = itemView.findViewById(R.id.id)
        val iv_point: ImageView = itemView.findViewById(R.id.iv_point)
        val status: TextView = itemView.findViewById(R.id.status)
        val btn_call: LinearLayoutCompat = itemView.findViewById(R.id.btn_call)
        val tv_type: TextView = itemView.findViewById(R.id.tv_type)
        val tv_date: TextView = itemView.findViewById(R.id.tv_date)
        val tv_port: TextView = itemView.findViewById(R.id.tv_port)
        val tv_end: TextView = itemView.findViewById(R.id.tv_end)
    }

}
