/*
 * Shows a grid of media thumbnails, inflating a picture cell for type 1 and a video cell for any
 * other type. Pictures load through Glide and report taps through onItemClickListener with the
 * tapped position, leaving the caller to decide what to open. Video cells load a cover through
 * GlideUtil and open VideoActivity themselves, passing the URL under "url", so the listener never
 * hears about video taps.
 */
package com.zalralio.easyshipmentcargo.order.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.global.VideoActivity
import com.zalralio.easyshipmentcargo.model.Media
import com.zalralio.easyshipmentcargo.util.GlideUtil

class MediaAdapter(var context: Context, var data: MutableList<Media>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        val TYPE_PIC = 0
        var TYPE_VIDEO = 1
            private set
    }


    /**
     * Renaming the property's generated setter keeps it from clashing on the JVM with the explicit
     * setOnItemClickListener below, which does the same assignment.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    /**
     * Only type 1 counts as a picture; every other value, including 2, falls through to the video
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position].type == 1) TYPE_PIC else TYPE_VIDEO
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_PIC) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_media_pic, parent, false)
            holder = PicViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_media_video, parent, false)
            holder = VideoViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        val media = data[position]
        if (getItemViewType(position) == TYPE_PIC) {
            mHolder as PicViewHolder
            Glide.with(context).load(media.url).into(mHolder.iv_photo)
            mHolder.iv_photo.setOnClickListener {
                // The position is captured at bind time and is an index into this whole list, so a
                // caller that maps it to its own picture list needs pictures ordered first, as
                // LoadFlowAdapter builds them.
                onItemClickListener?.onItemClick(position)
            }

        } else {
            mHolder as VideoViewHolder
            // Video cells show a cover image from the video URL rather than loading the URL
            // directly as a picture.
            GlideUtil.loadCover(mHolder.iv_video, media.url, context)
            mHolder.iv_video.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("url", media.url)
                ActivityUtils.startActivity(bundle, VideoActivity::class.java)
            }

        }
    }

    inner class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_photo = itemView.findViewById<ImageView>(R.id.iv_photo)
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_video = itemView.findViewById<ImageView>(R.id.iv_video)
    }
}
