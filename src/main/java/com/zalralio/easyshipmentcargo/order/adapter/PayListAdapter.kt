/*
 * Binds a list of payment records to a RecyclerView and shows a single placeholder row when the
 * list is empty. getItemCount reports one row for empty data, and getItemViewType then gives the
 * empty type, so onCreateViewHolder inflates the placeholder layout instead of the record layout.
 * onBindViewHolder fills only record rows and sends taps on them to the optional click listener
 * with the row's position.
 */
package com.zalralio.easyshipmentcargo.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.EmptyViewHolder
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.model.PayListResponse

/**
 * 付款记录适配器
 */
class PayListAdapter(var context: Context, var data: List<PayListResponse>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The setter gets a separate JVM name so it does not clash with the explicit
     * setOnItemClickListener below; while it is null, taps are ignored.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    companion object {
        val TYPE_ITEM = 0
        val TYPE_EMPTY = 1
    }

    /**
     * The type depends only on whether data is empty, not on position, so all rows share one type
     * at any time.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data.isNotEmpty())
            TYPE_ITEM
        else
            TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_pay, parent, false)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false)
            EmptyViewHolder(view)
        }
    }

    /**
     * Empty data still yields one row so the placeholder is shown; for example, 0 records give a
     * count of 1 and 3 records give 3.
     */
    override fun getItemCount(): Int {
        return if (data.isNotEmpty())
            data.size
        else
            1
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        // Skips the placeholder row, since data[0] does not exist when the list is empty.
        if (getItemViewType(position) == TYPE_ITEM) {
            val holder = mHolder as ViewHolder
            val response = data[position]
            holder.tv_code.text = response.costCode
            // A feeType of 2 shows the receiving customer's name; any other value shows custName.
            holder.tv_name.text = if (response.feeType == 2) response.receiveCustName else response.custName
            holder.tv_ammount.text = "${response.amount}元"
            // toInt() drops any fractional part, so a tax point of 6.5 is shown as "6%".
            holder.tv_tax.text = "${response.taxPoint.toInt()}%"
            holder.tv_type.text = response.feeTypeName
            holder.tv_time.text = response.payTime

            // The position is captured when the row is bound and passed to the listener on tap.
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(position)
            }
        }


    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_code: AppCompatTextView = itemView.findViewById(R.id.tv_code)
        val tv_name: AppCompatTextView = itemView.findViewById(R.id.tv_name)
        val tv_ammount: AppCompatTextView = itemView.findViewById(R.id.tv_ammount)
        val tv_tax: AppCompatTextView = itemView.findViewById(R.id.tv_tax)
        val tv_type: AppCompatTextView = itemView.findViewById(R.id.tv_type)
        val tv_time: AppCompatTextView = itemView.findViewById(R.id.tv_time)
        val btn_pay: AppCompatTextView = itemView.findViewById(R.id.btn_pay)
    }

}
