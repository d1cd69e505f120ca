/*
 * Binds a RecyclerView to the owner's goods listings, showing one card per listing or a single
 * placeholder row when the list is empty. getItemCount and getItemViewType together decide the
 * mode, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills cards with
 * status, route, date, goods and price text. Row taps go to the optional click listener, while the
 * call button fetches a service phone number over HTTP before dialing.
 */
package com.zalralio.easyshipmentcargo.owner_goods.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.EmptyViewHolder
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.OwnerGoodsListResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.ychbase.app.toast

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 货主货源列表适配器
 * */
class OwnerGoodsAdapter(var context: Context, var data: List<OwnerGoodsListResponse.OwnerGoodsInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The JVM setter is renamed so it does not clash with the explicit setOnItemClickListener
     * below, which has the same signature.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    /**
     * The type depends only on whether data is empty, not on position, so every row is the same
     * kind.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data.isNotEmpty()) {
            TYPE_ITEM
        } else {
            TYPE_EMPTY
        }
    }

    companion object {
        val TYPE_ITEM: Int = 0
        val TYPE_EMPTY: Int = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ITEM) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false)
            return ViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false)
            return EmptyViewHolder(itemView)
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val status = itemView.findViewById<TextView>(R.id.status)
        val tv_call = itemView.findViewById<TextView>(R.id.tv_call)
        val tv_start = itemView.findViewById<TextView>(R.id.tv_start)
        val tv_end = itemView.findViewById<TextView>(R.id.tv_end)
        val tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        val tv_goods = itemView.findViewById<TextView>(R.id.tv_goods)
        val tv_price = itemView.findViewById<TextView>(R.id.tv_price)
    }

    /**
     * An empty list still reports one row so the placeholder view appears.
     */
    override fun getItemCount(): Int {
        return if (data.isNotEmpty()) {
            data.size
        } else {
            1
        }
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder row needs no binding, so only card rows are filled.
        if (getItemViewType(position) == TYPE_ITEM) {
            val holder = mHolder as ViewHolder
            val info = data[position]
            holder.status.text = when (info.status) {
                1 -> "发布中"
                2 -> "已定船"
                3 -> "已取消"
                4 -> "已过期"
                else -> ""
            }
            holder.tv_start.text = info.consignorProvince + info.consignorCity + info.consignorArea +
                    info.consignorAddress
            holder.tv_end.text = info.consigneeProvince + info.consigneeCity + info.consigneeArea +
                    info.consigneeAddress
            // A tolerance of zero days shows the bare date; otherwise a tolerance of 3 appends "
            // ±3天".
            holder.tv_date.text = if (info.shipmentErrorDays == 0) info.shipmentDate else
                info.shipmentDate + " ±" + info.shipmentErrorDays + "天"
            // Weight goes through its string form into BigDecimal and rounds half-up to a whole
            // number, so 12.5 shows as 13.
            holder.tv_goods.text = info.goodsName + BigDecimal(info.goodsWeight.toString()).setScale(0, RoundingMode.HALF_UP) + "吨"
            holder.tv_price.text = if (info.isPriceDiscuss == 1) {
                "面议"
            } else {
                // Price rounds half-up to two decimals, so 3.456 shows as 3.46.
                BigDecimal(info.freightPrice.toString()).setScale(2, RoundingMode.HALF_UP).toString() + "元/吨"
            }
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(position)
            }
            holder.tv_call.setOnClickListener {
                HttpUtils.getServiceTel {
                    // A null response ends silently; a response without serviceTel shows a toast
                    // instead of dialing.
                    if (it == null) return@getServiceTel
                    if (it.serviceTel == null) {
                        toast("暂无客服电话")
                        return@getServiceTel
                    }
                    NameUtil.callPhone(context, it.serviceTel!!)
                }
            }
        }
    }
}
