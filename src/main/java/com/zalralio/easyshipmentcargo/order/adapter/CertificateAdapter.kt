/*
 * Shows a ship's certificates in a RecyclerView and falls back to a single placeholder row when
 * there are none. getItemCount and getItemViewType both depend only on whether data is empty, so
 * an empty list yields one TYPE_EMPTY row, which onCreateViewHolder inflates as an EmptyViewHolder
 * and onBindViewHolder leaves untouched. Each certificate row shows its formatted type, its
 * validity date and a nested three-column grid of pictures parsed from a comma-separated string.
 * Tapping a picture opens PhotoViewActivity with the tapped index and the full picture list.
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
import com.zalralio.easyshipmentcargo.model.ShipInfoResponse
import com.zalralio.easyshipmentcargo.util.NameUtil

class CertificateAdapter(var context: Context, var data: List<ShipInfoResponse.Certificate>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        // With an empty list the count is 1, not 0, so the placeholder row gets laid out. For
        // example, three certificates give 3 and none give 1.
        return if (data.isNotEmpty()) data.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // The type ignores position: every row is an item when data has entries, and the only row
        // is the placeholder otherwise.
        return if (data.isNotEmpty()) TYPE_ITEM else TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view: View
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_certificate, parent, false)
            holder = ViewHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false)
            holder = EmptyViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        // Checking the type first protects the cast below, because the placeholder's holder is an
        // EmptyViewHolder and would fail the cast to ViewHolder.
        if (getItemViewType(position) == TYPE_ITEM) {
            val holder =mHolder as ViewHolder
            val certificate = data[position]
            holder.tv_type.text = NameUtil.formatCertificate(certificate.certificateType)
            holder.tv_time.text = certificate.validityDate
            val pics = certificate.certificatePics
            // Without pictures the grid is emptied, so a recycled row shows none of the previous
            // certificate's pictures.
            if(pics != null && pics.isNotEmpty()){
                val list= ArrayList<String>()
                // For example, "a.jpg,b.jpg" gives two entries, while "a.jpg,b.jpg," also keeps an
                // empty third entry because Kotlin's split does not drop trailing blanks.
                pics.split(",").forEach {
                    list.add(it)
                }
                // A fresh layout manager and PicAdapter are created on every bind and replace
                // whatever the recycled row held before.
                holder.list_pic.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                val adapter = PicAdapter(context, list)
                // Opens the tapped picture in the full-screen viewer
                adapter.onItemClickListener = object : OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        val bundle = Bundle()
                        bundle.putInt("key_position", position)
                        // The viewer gets the same list this grid shows, so the passed position
                        // points at the picture that was tapped.
                        bundle.putStringArrayList("key_data", list)
                        ActivityUtils.startActivity(bundle, PhotoViewActivity::class.java)
                    }
                }
                holder.list_pic.adapter = adapter
            } else holder.list_pic.adapter = null
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_type = itemView.findViewById<AppCompatTextView>(R.id.tv_type)
        val tv_time = itemView.findViewById<AppCompatTextView>(R.id.tv_time)
        val list_pic = itemView.findViewById<RecyclerView>(R.id.list_pic)
    }

    companion object {
        /**
         * onCreateViewHolder treats any type other than TYPE_ITEM as the placeholder, so the two
         * values must differ.
         */
        val TYPE_ITEM = 0
        var TYPE_EMPTY = 1
            private set
    }
}
