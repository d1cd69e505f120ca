/*
 * Shows a list of image sources in a RecyclerView, with one row per string, and loads each image
 * with Glide. The row count equals the list size, so an empty list shows no rows. Tapping an image
 * passes its position to the optional click listener.
 */
package com.zalralio.easyshipmentcargo.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.OnItemClickListener

/**
 * 预览图片适配器
 */
class PicAdapter(var context: Context, var data: List<String>) : RecyclerView.Adapter<PicAdapter.ViewHolder>() {


    /**
     * The setter gets a separate JVM name so it does not clash with setOnItemClickListener; while
     * it is null, taps do nothing.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_media_pic, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val s = data[position]

        // Glide loads the string source asynchronously into the ImageView and ties the request to
        // the context's lifecycle.
        Glide.with(context).load(s).into(holder.iv_photo)

        // The click is attached to the image itself rather than the whole row, and reports the
        // position captured at bind time.
        holder.iv_photo.setOnClickListener {
            onItemClickListener?.onItemClick(position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_photo: ImageView = itemView.findViewById<ImageView>(R.id.iv_photo)
    }

}
