/*
 * Shows a list of orders in a RecyclerView, falling back to a single placeholder row from
 * item_empty_view when the list is empty. getItemCount and getItemViewType agree on that case: an
 * empty list yields one row typed TYPE_EMPTY, which onCreateViewHolder inflates as an
 * EmptyViewHolder and onBindViewHolder leaves unbound. Each order row shows the code, load/unload
 * tags, status, route, ship, goods, date and price. The card and the detail button report the row
 * position to the shared onItemClickListener, one button fetches a service phone number and dials
 * it, and another opens ShipTrailActivity.
 */
package com.zalralio.easyshipmentcargo.order.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.EmptyViewHolder
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.OrderListResponse
import com.zalralio.easyshipmentcargo.order.ShipTrailActivity
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.ychbase.app.toast
import java.math.BigDecimal
import java.math.RoundingMode

class StateOrderAdapter(var context: Context, var data: MutableList<OrderListResponse.Order>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * TYPE_ITEM and TYPE_EMPTY are the only view types getItemViewType returns; onCreateViewHolder
     * treats anything other than TYPE_ITEM as the empty row.
     */
    companion object {
        val TYPE_ITEM = 0
        var TYPE_EMPTY = 1
            private set
    }

    /**
     * The generated JVM setter is renamed so it does not clash with the explicit
     * setOnItemClickListener below; both write the same property.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    /**
     * The type depends on the whole list, not the position: a non-empty list makes every row
     * TYPE_ITEM, and an empty one makes the only row TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data.isNotEmpty()) {
            TYPE_ITEM; } else { TYPE_EMPTY }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_ITEM) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false)
            holder = ViewHolder(itemView)
        } else {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false)
            holder = EmptyViewHolder(itemView)
        }
        return holder
    }

    /**
     * Reports one row for an empty list so the placeholder appears; for example, 0 orders gives 1
     * and 5 orders gives 5.
     */
    override fun getItemCount(): Int {
        return data.let {
            if (data.size > 0) {
                data.size
            } else {
                1
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        // Only order rows are bound; the empty placeholder takes no data.
        if (getItemViewType(position) == TYPE_ITEM) {
            val holder = mHolder as ViewHolder
            val order = data[position]
            holder.tv_id.text = order.orderCode
            // A flag of exactly 1 shows the tag; any other value hides it and frees its space.
            holder.type_load.visibility = if (order.loadingFlag == 1) View.VISIBLE else View.GONE
            holder.type_unload.visibility = if (order.unloadFlag == 1) View.VISIBLE else View.GONE
            holder.tv_status.text = NameUtil.formatOrderStatus(order.status)
            // The port falls back to "--" when null, followed by a space and then province, city,
            // area and address joined with no separator.
            holder.tv_start.text = "${order.startPortName ?: "--"} ${order.consignorProvince}${order.consignorCity}${order.consignorArea}${order.consignorAddress}"
            holder.tv_end.text = "${order.endPortName ?: "--"} ${order.consigneeProvince}${order.consigneeCity}${order.consigneeArea}${order.consigneeAddress}"
            holder.tv_name.text = "${order.shipName ?: "--"}/${order.shipAccountName ?: "--"}"
            // The weight is rounded half up to three decimals before the tons unit is appended, so
            // 12.5 shows as 12.500 and 1.2345 as 1.235.
            holder.tv_goods.text =
                "${order.goodsName} ${BigDecimal(order.goodsWeight.toString()).setScale(
                    3,
                    RoundingMode.HALF_UP
                )}吨"
            holder.tv_date.text = "${order.planLoadingDate} ±${order.loadingErrorDays}天"
            // A null price shows "--" before the per-ton unit; otherwise the value is passed
            // through BigDecimal's string form.
            holder.tv_price.text =
                "${order.goodsPrice?.let { BigDecimal(it.toString()).toString() }?:"--"}元/吨"

            // The card tap and the detail button report the same bound position to the listener;
            // nothing happens while no listener is set.
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(position)
            }

            holder.btn_connect.setOnClickListener {
                // The number is fetched on each tap: a null response does nothing, a missing
                // number shows a toast, and otherwise NameUtil dials it.
                HttpUtils.getServiceTel {//获取客服电话
                    if (it != null){
                        if (it.serviceTel == null){
                            "暂无客服电话".toast()
                        }else{
                            NameUtil.callPhone(context, it.serviceTel)
                        }
                    }
                }
            }

            holder.btn_line.setOnClickListener {
                // The trail screen receives the order id and ship name under key_id and key_name.
                val bundle = Bundle()
                bundle.putLong("key_id", order.id)
                bundle.putString("key_name", order.shipName)
                ActivityUtils.startActivity(bundle, ShipTrailActivity::class.java)
            }

            holder.btn_detail.setOnClickListener {
                onItemClickListener?.onItemClick(position)
            }

        }

    }

    /**
     * Looks up each card's views once, so rebinding only sets text, visibility and listeners.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tv_id = itemView.findViewById<TextView>(R.id.tv_id)

        val type_load = itemView.findViewById<TextView>(R.id.type_load)
        val type_unload = itemView.findViewById<TextView>(R.id.type_unload)

        val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
        val tv_start = itemView.findViewById<TextView>(R.id.tv_start)
        val tv_end = itemView.findViewById<TextView>(R.id.tv_end)

        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_goods = itemView.findViewById<TextView>(R.id.tv_goods)
        val tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        val tv_price = itemView.findViewById<TextView>(R.id.tv_price)

        val btn_connect = itemView.findViewById<AppCompatButton>(R.id.btn_connect)
        val btn_line = itemView.findViewById<AppCompatButton>(R.id.btn_line)
        val btn_detail = itemView.findViewById<AppCompatButton>(R.id.btn_detail)
    }
}
