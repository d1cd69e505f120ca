/*
 * Displays a task's reported flow steps, each row showing a title, time, remark, address and a
 * grid of that step's pictures and videos, or a single placeholder row when there are no steps.
 * getItemCount and getItemViewType both switch on whether data is empty, so the one placeholder
 * row gets an EmptyViewHolder and onBindViewHolder leaves it untouched. For each step,
 * onBindViewHolder builds a Media list from the comma-separated picture and video fields and hands
 * it to a fresh nested MediaAdapter. That adapter's picture taps come back here and open
 * PhotoViewActivity with the step's picture URLs and the tapped index.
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

class LoadFlowAdapter(var context: Context, var data: List<Task.TaskFlow>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object{
        val TYPE_ITEM = 0
        var TYPE_EMPTY = 1
            private set
    }

    var onItemClickListener: OnItemClickListener? = null

    /**
     * The type depends only on whether data is empty, not on position: every row is TYPE_ITEM
     * unless the list is empty, and then the single row from getItemCount is TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        return if(data.isNotEmpty()) TYPE_ITEM else TYPE_EMPTY
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_flow, parent, false)
            holder = ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false)
            holder = EmptyViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // An empty list still shows one placeholder row
        return if(data.isNotEmpty()) data.size else 1
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position) == TYPE_ITEM) {
            mHolder as ViewHolder
            val flow = data[position]
            mHolder.tv_title.text = NameUtil.formatFlowTitle(flow.topicType)
            // Holders are recycled, so every branch sets ll_spe visibility explicitly; otherwise a
            // row reused from an END_LOADING step could keep showing its old weight and packing
            // text.
            when(flow.topicType){
                "END_LOADING" -> {
                    //结束装货。展示实装量
                    if(flow.goodsWeight != null && flow.packingSpec != null){
                        mHolder.ll_spe.visibility = View.VISIBLE
                        // Shows the loaded weight in tons and the packing spec as formatted by
                        // NameUtil.formatBag.
                        mHolder.tv_spe.text = "实装量：${flow.goodsWeight}吨 包装规则：${NameUtil.formatBag(flow.packingSpec)}"
                    }else{
                        mHolder.ll_spe.visibility = View.GONE
                    }
                }
                else ->{
                    mHolder.ll_spe.visibility = View.GONE
                }
            }
            mHolder.tv_date.text = flow.reportingTime
            mHolder.tv_info.text = flow.remark
            mHolder.tv_address.text = flow.address
            // Pictures (type 1) are added before videos (type 2), so a picture's position in this
            // list equals its index among pictures alone, which the click handler below relies on.
            // For example, picture "a,b" and video "v" give [a, b, v].
            val list = mutableListOf<Media>()
            if(!flow.picture.isNullOrEmpty()){
                flow.picture.split(",").forEach {
                    list.add(Media(1,it))
                }
            }
            if(!flow.video.isNullOrEmpty()){
                flow.video.split(",").forEach {
                    list.add(Media(2,it))
                }
            }
            // A new three-column layout manager and MediaAdapter are set on every bind, replacing
            // whatever a recycled holder carried from its previous row.
            mHolder.list_media.layoutManager = StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL)
            mHolder.list_media.adapter =  MediaAdapter(context,list).apply {
                this.onItemClickListener = object : OnItemClickListener{
                    override fun onItemClick(position: Int) {
                        val urlList = ArrayList<String>()
                        // Inside apply, data resolves to the MediaAdapter's list rather than this
                        // adapter's steps, so urlList holds only this step's picture URLs. With
                        // [a, b, v], tapping b passes position 1 and urlList [a, b], and index 1
                        // is b.
                        data.forEach {
                            if(it.type == 1)
                                urlList.add(it.url)
                        }
                        val bundle = Bundle()
                        bundle.putInt("key_position",position)
                        bundle.putStringArrayList("key_data",urlList)
                        ActivityUtils.startActivity(bundle,PhotoViewActivity::class.java)
                    }
                }
            }



        }
    }

    /**
     * Looks up the item_flow views once per inflated row so binds reuse them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<AppCompatTextView>(R.id.tv_title)
        val ll_spe = itemView.findViewById<LinearLayoutCompat>(R.id.ll_spe)
        val tv_spe = itemView.findViewById<AppCompatTextView>(R.id.tv_spe)

        val tv_date = itemView.findViewById<AppCompatTextView>(R.id.tv_date)
        val tv_info = itemView.findViewById<AppCompatTextView>(R.id.tv_info)
        val tv_address = itemView.findViewById<AppCompatTextView>(R.id.tv_address)
        val list_media = itemView.findViewById<RecyclerView>(R.id.list_media)
    }
}
