/*
 * Adapts a mutable list of ship owner records to a RecyclerView, and shows one empty-state row
 * when the list is empty. getItemViewType and getItemCount both test data.isNotEmpty(), so an
 * empty list gives a count of 1 with TYPE_EMPTY, and onCreateViewHolder inflates the placeholder
 * layout for it. onBindViewHolder fills only real rows: their texts, the Glide head image, and a
 * follow button whose label, colour and background all come from the one adapter-wide isFollowed
 * flag. Taps on the button and on the row go to two separately set OnItemClickListener callbacks,
 * with the bound position.
 */
package com.zalralio.easyshipmentcargo.mine.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalralio.base.app.widget.CircleImageView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.EmptyViewHolder
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.model.ShipOwnerListResponse

/**
 * isFollowed styles every row alike, and data is read on each count and bind, so changes show only
 * after a notify call.
 */
class ShipOwnerAdapter(
    var isFollowed: Boolean,
    var context: Context,
    var data: MutableList<ShipOwnerListResponse.ShipOwnerInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The JVM name keeps the property's generated setter from clashing with the explicit
     * setOnButtonClickListener of the same signature.
     */
    @set:JvmName("assignOnButtonClickListener")
    var onButtonClickListener: OnItemClickListener? = null
    fun setOnButtonClickListener(listener: OnItemClickListener?) { onButtonClickListener = listener }
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    companion object {
        val TYPE_ITEM = 0
        var TYPE_EMPTY = 1
            private set
    }

    /**
     * The type ignores position: with three owners every row is TYPE_ITEM; with none, the only
     * row, position 0, is TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data.isNotEmpty()) TYPE_ITEM else TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        holder = if (viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_ship_owner, parent, false)
            ViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false)
            EmptyViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // For example, 0 owners gives 1 placeholder row, and 5 owners give 5 rows.
        return if (data.isNotEmpty()) data.size else 1
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows have nothing to bind.
        if (getItemViewType(position) == TYPE_ITEM) {
            // The cast holds because this same view type made onCreateViewHolder build a
            // ViewHolder.
            val holder = mHolder as ViewHolder
            val info = data[position]
            holder.tv_name.text = info.account
            holder.tv_ship_name.text = "船舶名称：${info.name}"
            holder.tv_ship_attr.text = "船舶属性：${info.shipAttributeName}"
            holder.tv_ship_weight.text = "额定载重：${info.loadRated}吨"

            holder.iv_status.setImageResource(if (isFollowed) R.mipmap.ax else R.mipmap.ax1)

            // With headPic null or empty, a recycled row drops the previous owner's head image
            // and any load of it still under way.
            if (!info.headPic.isNullOrEmpty()) {
                Glide.with(context).load(info.headPic).into(holder.iv_head)
            } else {
                Glide.with(context).clear(holder.iv_head)
            }

            // When followed, the button shows the unfollow wording in grey on the unfollow shape;
            // otherwise it shows follow in red on the follow shape.
            holder.btn_follow.text = if (isFollowed) "取消关注" else "关注"
            holder.btn_follow.setTextColor(if (isFollowed) Color.parseColor("#999999") else Color.parseColor("#F84E4D"))
            holder.btn_follow.setBackgroundResource(if (isFollowed) R.drawable.shape_ych_btn_unfollow else R.drawable.shape_ych_btn_follow)

            // The listener field is read at click time, so one set after binding still fires, with
            // the position captured at this bind.
            holder.btn_follow.setOnClickListener {
                onButtonClickListener?.run {
                    onItemClick(position)
                }
            }

            holder.itemView.setOnClickListener {
                onItemClickListener?.run {
                    onItemClick(position)
                }
            }
        }
    }

    /**
     * Looks up the row's views once per holder, so each bind reuses them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_head = itemView.findViewById<CircleImageView>(R.id.iv_head)
        val tv_name = itemView.findViewById<AppCompatTextView>(R.id.tv_name)
        val tv_ship_name = itemView.findViewById<AppCompatTextView>(R.id.tv_ship_name)
        val tv_ship_attr = itemView.findViewById<AppCompatTextView>(R.id.tv_ship_attr)
        val tv_ship_weight = itemView.findViewById<AppCompatTextView>(R.id.tv_ship_weight)
        val iv_status = itemView.findViewById<ImageView>(R.id.iv_status)
        val btn_follow = itemView.findViewById<AppCompatButton>(R.id.btn_follow)
    }

}
