/*
 * Lists question types as single-choice checkbox rows. Each row shows the type text and keeps the
 * question's content in the checkbox tag. A row is checked only when its position equals
 * checkPosition. A tap only reports the position to onItemClickListener, so the caller must set
 * checkPosition and notify the adapter for the check mark to move.
 */
package com.zalralio.easyshipmentcargo.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.model.Question

class QuestionTypeAdapter(context: Context, data: List<Question>) : RecyclerView.Adapter<QuestionTypeAdapter.ViewHolder>() {

    var context: Context
    var data: List<Question>

    /**
     * -1 means no row is checked, since no position equals it.
     */
    var checkPosition = -1

    init {
        this.context = context
        this.data = data
    }

    /**
     * The generated setter is renamed so it does not clash with setOnItemClickListener below.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_question_type, parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val question = data[position]
        holder.checked.text = question.type
        holder.checked.tag = question.content
        holder.checked.isChecked = checkPosition == position
        // The divider line is hidden only on the last row.
        holder.v_line.visibility = if (position == data.size - 1) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(position) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checked = itemView.findViewById<AppCompatCheckBox>(R.id.checked)
        val v_line = itemView.findViewById<View>(R.id.v_line)
    }
}
