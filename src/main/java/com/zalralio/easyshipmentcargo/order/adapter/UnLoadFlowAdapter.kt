/*
 * Shows a task's flow records as RecyclerView rows with a title, time, remark, address and a
 * nested three-column grid of pictures and videos, plus an extra quantity line for two topic
 * types. An empty data list still yields one row of the empty type, so a placeholder is shown. On
 * each bind the row's text is set and the quantity line is shown or hidden by topicType. A fresh
 * MediaAdapter is also built, and its item taps open PhotoViewActivity with the flow's picture
 * URLs.
 */
package com.zalralio.easyshipmentcargo.order.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.EmptyViewHolder
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.global.PhotoViewActivity
import com.zalralio.easyshipmentcargo.model.Media
import com.zalralio.easyshipmentcargo.model.Task
import com.zalralio.easyshipmentcargo.util.NameUtil

class UnLoadFlowAdapter(var id: Long, var context: Context, var data: List<Task.TaskFlow>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * TYPE_ITEM marks flow rows and TYPE_EMPTY marks the placeholder row; TYPE_EMPTY can only be
     * reassigned inside this companion.
     */
    companion object {
        val TYPE_ITEM = 0
        var TYPE_EMPTY = 1
            private set
    }

    var onItemClickListener: OnItemClickListener? = null

    /**
     * Position is ignored: every row is TYPE_ITEM while data has entries, and the one row reported
     * for an empty list is TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        if (data.isNotEmpty()) {
            return TYPE_ITEM
        }
        return TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_ITEM) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_flow, parent, false)
            holder = ViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false)
            holder = EmptyViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return if (data.isNotEmpty()) data.size else 1
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == LoadFlowAdapter.TYPE_ITEM) {
            val holder = mHolder as ViewHolder
            val flow = data[position]
            holder.tv_title.text = NameUtil.formatFlowTitle(flow.topicType)
            // Every branch sets the visibility of ll_spe, because holders are recycled and a line
            // shown for an earlier row would otherwise stay visible.
            when (flow.topicType) {
                "END_UNLOADING" -> {
                    // The line is shown only when both weight and packing spec are present. Its
                    // text joins a label, goodsWeight, a unit suffix, a second label and the spec
                    // as formatted by NameUtil.formatBag.
                    if (flow.goodsWeight != null && flow.packingSpec != null) {
                        holder.ll_spe.visibility = View.VISIBLE
                        holder.tv_spe.text = "实卸量：" + flow.goodsWeight + "吨 包装规则：" + NameUtil.formatBag(flow.packingSpec)
                    } else {
                        holder.ll_spe.visibility = View.GONE
                    }
                }
                "RELEASED_GOODS" -> {
                    // Only goodsWeight is needed here, and the line holds a label, the weight and
                    // the unit suffix.
                    if (flow.goodsWeight != null) {
                        holder.ll_spe.visibility = View.VISIBLE
                        holder.tv_spe.text = "放货量：" + flow.goodsWeight + "吨"
                    } else {
                        holder.ll_spe.visibility = View.GONE
                    }
                }
                else -> {
                    // Any other topicType hides the quantity line.
                    holder.ll_spe.visibility = View.GONE
                }
            }
            holder.tv_date.text = flow.reportingTime
            holder.tv_info.text = flow.remark
            holder.tv_address.text = flow.address

            // Each comma-separated entry becomes one Media, pictures as type 1 first and then
            // videos as type 2. For example, picture "a.jpg,b.jpg" and video "v.mp4" give three
            // items, and null or empty strings add nothing.
            val mList = ArrayList<Media>()
            if (flow.picture != null && flow.picture.isNotEmpty()) {
                flow.picture.split(",").forEach {
                    mList.add(Media(1, it))
                }
            }
            if (flow.video != null && flow.video.isNotEmpty()) {
                flow.video.split(",").forEach {
                    mList.add(Media(2, it))
                }
            }

            // A new layout manager and MediaAdapter replace the previous ones on every bind, so a
            // recycled row shows only this flow's media.
            holder.list_media.layoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
            val adapter = MediaAdapter(context, mList)

            // Opens the photo viewer with only the picture items of this flow
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Pictures precede videos in the grid, so a tapped picture's position equals
                    // its index in this URL list.
                    val list = ArrayList<String>()
                    adapter.data.forEach {
                        if (it.type == 1) {
                            list.add(it.url)
                        }
                    }
                    val bundle = Bundle()
                    bundle.putInt("key_position", position)
                    bundle.putStringArrayList("key_data", list)
                    ActivityUtils.startActivity(bundle, PhotoViewActivity::class.java)
                }
            })
            holder.list_media.adapter = adapter
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder and reused on every bind, including ll_spe and
         * tv_spe for the quantity line.
         */
        val tv_title = itemView.findViewById<AppCompatTextView>(R.id.tv_title)
        val ll_spe = itemView.findViewById<LinearLayoutCompat>(R.id.ll_spe)
        val tv_spe = itemView.findViewById<AppCompatTextView>(R.id.tv_spe)
        val tv_date = itemView.findViewById<AppCompatTextView>(R.id.tv_date)
        val tv_info = itemView.findViewById<AppCompatTextView>(R.id.tv_info)
        val tv_address = itemView.findViewById<AppCompatTextView>(R.id.tv_address)
        val list_media = itemView.findViewById<RecyclerView>(R.id.list_media)
    }
}
