/*
 * Lists invoices, using the same empty-placeholder scheme as the certificate list: an empty list
 * gives one EmptyViewHolder row and no binding. Each invoice row fills six text fields. A tap on
 * its pay button is passed to onItemClickListener with that row's position. The listener can be
 * set through the property or through setOnItemClickListener.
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
import com.zalralio.easyshipmentcargo.model.InvoiceInfo

class InvoiceListAdapter(var context: Context, var data: List<InvoiceInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Renaming the property's JVM setter prevents a platform declaration clash with the explicit
     * setOnItemClickListener below, since both would compile to the same name and parameter type.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    override fun getItemCount(): Int {
        // An empty list still reports one row so the placeholder is shown. For example, zero
        // invoices give 1 and five give 5.
        return if (data.isNotEmpty()) data.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (data.isNotEmpty()) TYPE_ITEM else TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view: View
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_invoice, parent, false)
            holder = ViewHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false)
            holder = EmptyViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) {
            val holder =mHolder as ViewHolder
            val info = data[position]
            holder.tv_code.text = info.invoiceNo
            holder.tv_name.text = info.custName
            // The amount is shown with the yuan sign appended, for example 1200.5 becomes
            // "1200.5元".
            holder.tv_ammount.text = info.amount.toString()+"元"
            // The rate goes through toInt before the percent sign is added, so it always shows as
            // a whole number, for example 13 becomes "13%".
            holder.tv_tax.text = info.taxRate.toInt().toString()+"%"
            holder.tv_type.text = info.invoiceTypeName
            holder.tv_time.text = info.invoiceDate
            // The listener is read when the tap happens, not when the row is bound, so a listener
            // set after binding still receives taps. The position is the one captured when this
            // row was bound.
            holder.btn_pay.setOnClickListener {
                // If no listener is set, tapping the pay button does nothing.
                if(onItemClickListener!=null){
                    onItemClickListener!!.onItemClick(position)
                }
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_code = itemView.findViewById<AppCompatTextView>(R.id.tv_code)
        val tv_name = itemView.findViewById<AppCompatTextView>(R.id.tv_name)
        val tv_ammount = itemView.findViewById<AppCompatTextView>(R.id.tv_ammount)
        val tv_tax = itemView.findViewById<AppCompatTextView>(R.id.tv_tax)
        val tv_type = itemView.findViewById<AppCompatTextView>(R.id.tv_type)
        val tv_time = itemView.findViewById<AppCompatTextView>(R.id.tv_time)
        val btn_pay = itemView.findViewById<AppCompatTextView>(R.id.btn_pay)
    }

    companion object {
        val TYPE_ITEM = 0
        var TYPE_EMPTY = 1
            private set
    }
}
