/*
 * Binds each accrued charge record to a row of item_accrued_charge. BaseQuickAdapter calls convert
 * once per row with the holder and that position's item. Text is copied from the item's fields,
 * and NameUtil turns the pay status into a label. The date block is hidden when payStatus is 0.
 */
package com.zalralio.easyshipmentcargo.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.AccruedChargeResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.ychbase.app.string

class AccruedChargeAdapter(data: MutableList<AccruedChargeResponse.AccruedCharge>) : BaseQuickAdapter<AccruedChargeResponse.AccruedCharge, BaseViewHolder>(
    R.layout.item_accrued_charge, data) {

    override fun convert(holder: BaseViewHolder, item: AccruedChargeResponse.AccruedCharge) {
        holder.setText(R.id.tv_charge_number, string(R.string.charge_number).format(item.costCode))
        holder.setText(R.id.tv_pay_status, NameUtil.formatPayBillStatus(item.payStatus))
        holder.setText(R.id.tv_order_number, item.orderCode)
        // A null or empty ship name or owner shows as "--", so a name "A" with no owner reads
        // "A/--".
        holder.setText(R.id.tv_ship_name, "${if (item.shipName.isNullOrEmpty()) "--" else item.shipName}" + "/" + "${if (item.shipOwner.isNullOrEmpty()) "--" else item.shipOwner}")
        holder.setText(R.id.tv_goods_name, item.goodsName + item.goodsWeight + "吨")
        holder.setText(R.id.tv_name, item.custName)
        holder.setGone(R.id.ll_date, item.payStatus == 0)

        // With no pay time a recycled view's date is emptied; this row's date block is hidden only
        // when payStatus is 0.
        if (item.payTime != null) {
            holder.setText(R.id.tv_pay_time, item.payTime)
        } else {
            holder.setText(R.id.tv_pay_time, "")
        }

        holder.setText(R.id.tv_amount, "¥" + item.amount)
    }
}
