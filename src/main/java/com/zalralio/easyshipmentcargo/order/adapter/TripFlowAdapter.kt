/*
 * Shows a task's flow records as RecyclerView rows. Each row has a title from NameUtil, time,
 * remark, address and a nested three-column grid of that flow's pictures and videos. When data is
 * empty, the adapter reports one row of the empty type, so the list shows a single placeholder
 * instead of nothing. Each bind builds fresh Media items and a new MediaAdapter for the grid.
 * Tapping a media item opens PhotoViewActivity with the flow's picture URLs and the tapped
 * position.
 */
package com.zalralio.easyshipmentcargo.order.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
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

class TripFlowAdapter(var context: Context, var data: List<Task.TaskFlow>) :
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
     * The result ignores position: it is TYPE_ITEM for every row while data has entries and
     * TYPE_EMPTY otherwise, which matches the single row getItemCount reports for an empty list.
     */
    override fun getItemViewType(position: Int): Int {
        if (data.isNotEmpty()) {
            return TYPE_ITEM
        }
        return TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == LoadFlowAdapter.TYPE_ITEM) {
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

            holder.tv_date.text = flow.reportingTime
            holder.tv_info.text = flow.remark
            holder.tv_address.text = flow.address

            // Each comma-separated entry becomes one Media, pictures as type 1 and then videos as
            // type 2. For example, picture "a.jpg,b.jpg" and video "v.mp4" give three items in
            // that order, and null or empty strings add nothing.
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

            // A new layout manager and adapter are set on every bind, so a recycled holder does
            // not keep the grid of the row it showed before.
            holder.list_media.layoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
            val adapter = MediaAdapter(context, mList)

            // Opens the photo viewer with only the picture items of this flow
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Pictures are added before videos, so a tapped picture's position in the grid
                    // equals its index in this URL list.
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
         * The views are looked up once per holder and reused on every bind.
         */
        val tv_title = itemView.findViewById<AppCompatTextView>(R.id.tv_title)

        val tv_date = itemView.findViewById<AppCompatTextView>(R.id.tv_date)
        val tv_info = itemView.findViewById<AppCompatTextView>(R.id.tv_info)
        val tv_address = itemView.findViewById<AppCompatTextView>(R.id.tv_address)
        val list_media = itemView.findViewById<RecyclerView>(R.id.list_media)
    }
}
