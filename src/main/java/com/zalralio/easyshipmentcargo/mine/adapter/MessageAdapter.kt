/*
 * Shows message rows in a RecyclerView, or a single empty-state row when the list is empty.
 * getItemCount and getItemViewType both test data.isNotEmpty(), so an empty list yields one row of
 * TYPE_EMPTY. onCreateViewHolder inflates that row as EmptyViewHolder, and onBindViewHolder leaves
 * it untouched. Each message row appends a fixed prompt to its content and colors that prompt
 * orange. A tap on the row's card reports its position to onItemClickListener.
 */
package com.zalralio.easyshipmentcargo.mine.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.EmptyViewHolder
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.model.MessageListResponse
import java.util.regex.Pattern

class MessageAdapter constructor(
    context: Context, data: List<MessageListResponse.Message>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        val TYPE_ITEM = 0
        var TYPE_EMPTY = 1
            private set
    }

    var context: Context
    var data: List<MessageListResponse.Message>
    /**
     * The generated setter is renamed so it does not clash with the explicit
     * setOnItemClickListener below, which has the same JVM signature.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    init {
        this.context = context
        this.data = data
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether data is empty, never on position, so all rows share one
        // type.
        return if (data.isNotEmpty()) TYPE_ITEM else TYPE_EMPTY
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_ITEM) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false)
            holder = ViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false)
            holder = EmptyViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // For example, 3 messages give 3 rows, while 0 messages give 1 row for the empty view;
        // onBindViewHolder must not read data[position] in that case.
        return if (data.isNotEmpty()) data.size else 1
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) {
            val viewHolder = mHolder as ViewHolder
            val message = data[position]
            viewHolder.tv_time.setText(message.sendTime)
            viewHolder.tv_title.setText(message.title)
            viewHolder.tv_content.setText(getHighLightText(message.content + "。点击查看详情 >>"))
            // The click lambda captures the position at bind time, and each rebind replaces it
            // with a new one.
            viewHolder.cv_content.setOnClickListener { onItemClickListener?.onItemClick(position) }
        }
    }

    /**
     * Colors every match of the prompt in text, including one already present in the message
     * content itself.
     */
    private fun getHighLightText(text: String): SpannableString {
        val ss = SpannableString(text)
        val highlightArray = Pattern.compile("点击查看详情 >>")
        val matcher = highlightArray.matcher(ss)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF6D00")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }
        return ss
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_time: AppCompatTextView = itemView.findViewById(R.id.tv_time)
        val tv_title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val tv_content: AppCompatTextView = itemView.findViewById(R.id.tv_content)
        val cv_content: CardView = itemView.findViewById(R.id.cv_content)
    }
}
