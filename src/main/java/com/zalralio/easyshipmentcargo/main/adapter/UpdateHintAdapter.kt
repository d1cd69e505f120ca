/*
 * Shows a list of strings as numbered hint rows, one item_update_hint row per string, with the
 * number derived from the row position.
 */
package com.zalralio.easyshipmentcargo.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.R

class UpdateHintAdapter(var context: Context, var data:List<String>) : RecyclerView.Adapter<UpdateHintAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_update_hint,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Numbers rows from one, so position 0 shows "1." and position 4 shows "5.".
        holder.tv_position.text = (position+1).toString()+"."
        holder.tv_hint.text = data[position]
    }

    /**
     * Looks up both text views once when the holder is created, so binding only has to set their
     * text.
     */
    inner class ViewHolder(itemView : View):RecyclerView.ViewHolder(itemView){
        var tv_position = itemView.findViewById<AppCompatTextView>(R.id.tv_position)
        var tv_hint = itemView.findViewById<AppCompatTextView>(R.id.tv_hint)
    }
}
