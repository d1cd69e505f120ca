/*
 * Binds each cargo order to a row of item_order_parameter. The supervision and wholesale badges
 * show only when their flag is 1. The row also holds two joined addresses, the ship and its owner,
 * goods with weight and unit price, create time and ship amount. A settlement label takes its
 * color and background from settleFlag.
 */
package com.zalralio.easyshipmentcargo.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.CargoOrderResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.ychbase.app.color
import java.math.BigDecimal
import java.math.RoundingMode

class OrderParameterAdapter(data: MutableList<CargoOrderResponse.CargoOrder>) : BaseQuickAdapter<CargoOrderResponse.CargoOrder, BaseViewHolder>(
    R.layout.item_order_parameter, data) {

    override fun convert(holder: BaseViewHolder, item: CargoOrderResponse.CargoOrder) {
        holder.setText(R.id.tv_order_number, item.orderCode)
        holder.setGone(R.id.tv_supervise, item.supervisionFlag != 1)
        holder.setGone(R.id.tv_wholesale, item.wholesaleFlag != 1)
        holder.setText(R.id.tv_status, NameUtil.formatOrderStatus(item.status))
        holder.setText(R.id.tv_consignor_address, item.consignorProvince + item.consignorCity + item.consignorArea + item.consignorAddress)
        holder.setText(R.id.tv_consignor_address_detail, item.consigneeProvince + item.consigneeCity + item.consigneeArea + item.consigneeAddress)
        holder.setText(R.id.tv_ship_name, "${if (item.shipName.isNullOrEmpty()) "--" else item.shipName}" + "/" + "${if (item.shipOwner.isNullOrEmpty()) "--" else item.shipOwner}")
        // The weight is rounded half up to 3 decimals, so 12.3456 shows as "12.346吨".
        holder.setText(R.id.tv_goods_name, item.goodsName + " " + BigDecimal(item.goodsWeight).setScale(3, RoundingMode.HALF_UP) + "吨")
        // A null or empty price shows "--元/吨"; otherwise it is rounded to 2 decimals, so "8.5"
        // gives "8.50元/吨".
        holder.setText(
            R.id.tv_goods_weight,
            if (item.goodsPrice.isNullOrEmpty()) "--元/吨" else BigDecimal(item.goodsPrice).setScale(2, RoundingMode.HALF_UP).toString() + "元/吨"
        )
        holder.setText(R.id.tv_pay_time, item.createTime)
        holder.setText(R.id.tv_price, "¥" + item.shipAmount)
        holder.setText(R.id.tv_clear_status, NameUtil.formatSettleFlag(item.settleFlag))
        // settleFlag 4 gets the color_FFFEFE text on the bg1 background; every other value gets
        // grey text on wkp.
        holder.setTextColor(R.id.tv_clear_status, if (item.settleFlag == 4) color(R.color.color_FFFEFE) else color(R.color.colorTextGrey))
            holder.setBackgroundResource(
                R.id.tv_clear_status,
                    if (item.settleFlag == 4) { R.mipmap.bg1} else { R.mipmap.wkp }
            )
    }
}
