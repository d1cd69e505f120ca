/*
 * Binds each accrued truck charge record to one row of R.layout.item_truck_accrued_charge.
 * BaseQuickAdapter calls convert once per item, and NameUtil handles the formatting of status,
 * prices and empty values.
 */
package com.zalralio.easyshipmentcargo.land.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.TruckAccruedChargeResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.ychbase.app.string

class TruckAccruedChargeAdapter(data: MutableList<TruckAccruedChargeResponse.TruckAccruedCharge>) :
    BaseQuickAdapter<TruckAccruedChargeResponse.TruckAccruedCharge, BaseViewHolder>(
        R.layout.item_truck_accrued_charge,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: TruckAccruedChargeResponse.TruckAccruedCharge) {
        // Goods show the weight with a 吨 suffix and fall back to the volume with a 方 suffix only
        // when the weight is null or empty. The phone icon is hidden when there is no driver
        // phone, and the amount is prefixed with ¥ after NameUtil formatting.
        holder.setText(R.id.tv_charge_number, String.format(string(R.string.charge_number), item.costCode))
            .setText(R.id.tv_status, NameUtil.formatPayBillStatus(item.payStatus))
            .setText(R.id.tv_order_number, item.orderTruckCode)
            .setText(R.id.tv_cargo_goods, "${item?.goodsName} ${if(item?.goodsWeight.isNullOrEmpty()) "${item?.goodsVolume}方" else "${item?.goodsWeight}吨"}")
            .setText(R.id.tv_gold, NameUtil.doubleIsEmply(item?.freightPrice) + NameUtil.freightPriceUnit(item?.freightPriceUnit))
            .setText(R.id.tv_cargo_name, NameUtil.stringIsEmply(item.driverName))
            .setText(R.id.tv_car_number, NameUtil.stringIsEmply(item.licensePlateNumber))
            .setGone(R.id.iv_dhb, item?.driverPhone.isNullOrEmpty())
            .setText(R.id.tv_weight, NameUtil.doubleIsEmply(item?.truckGoodsWeight) + "吨/方")
            .setText(R.id.tv_total_price, "¥" + NameUtil.doubleIsEmply(item?.amount))
    }
}
