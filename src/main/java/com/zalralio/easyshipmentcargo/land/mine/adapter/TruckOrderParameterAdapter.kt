/*
 * Binds each truck cargo order to one row of R.layout.item_truck_order_parameter, with one convert
 * call per item from BaseQuickAdapter. Both addresses are built by plain concatenation of
 * province, city, area and detail. Most numeric and status text goes through NameUtil, while the
 * settlement label also changes its colour and background with settleFlag.
 */
package com.zalralio.easyshipmentcargo.land.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.TruckCargoOrderResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.ychbase.app.color

class TruckOrderParameterAdapter(data: MutableList<TruckCargoOrderResponse.TruckCargoOrder>) :
    BaseQuickAdapter<TruckCargoOrderResponse.TruckCargoOrder, BaseViewHolder>(
        R.layout.item_truck_order_parameter,
        data
    ) {
    /**
     * Only settleFlag 4 gives the platform-status label color_FFFEFE text on the bg1 background.
     * Every other value keeps the grey text on wkp, so adding a new settled state means changing
     * both conditions together.
     */
    override fun convert(holder: BaseViewHolder, item: TruckCargoOrderResponse.TruckCargoOrder) {
        // Cargo text uses the weight when it is present and the volume otherwise. The total price
        // is shipAmount appended after ¥ as it stands, without the NameUtil formatting used for
        // the other numbers.
        holder.setText(R.id.tv_order_number, item.orderTruckCode)
            .setText(R.id.tv_status, NameUtil.truckOrderStatus(item.truckStatus))
            .setText(
                R.id.tv_departure_place,
                item.consignorProvince + item.consignorCity + item.consignorArea + item.consignorAddress
            )
            .setText(
                R.id.tv_final_destination,
                item.consigneeProvince + item.consigneeCity + item.consigneeArea + item.consigneeAddress
            )
            .setText(
                R.id.tv_cargo_goods,
                "${item.goodsName} ${if (item.goodsWeight.isNullOrEmpty()) "${item.goodsVolume}方" else "${item.goodsWeight}吨"}"
            )
            .setText(R.id.tv_gold, NameUtil.doubleIsEmply(item.freightPrice) + NameUtil.freightPriceUnit(item.freightPriceUnit))
            .setText(R.id.tv_cargo_name, NameUtil.stringIsEmply(item.driverName))
            .setText(R.id.tv_car_number, NameUtil.stringIsEmply(item.licensePlateNumber))
            .setGone(R.id.iv_dhb, item.driverPhone.isNullOrEmpty())
            .setText(R.id.tv_weight, NameUtil.doubleIsEmply(item.truckGoodsWeight) + "吨/方")
            .setText(R.id.tv_total_price, "¥" + item.shipAmount)
            .setText(R.id.tv_platform_status, NameUtil.formatSettleFlag(item.settleFlag))
            .setTextColor(
                R.id.tv_platform_status,
                if (item.settleFlag != 4) color(R.color.colorTextGrey) else color(R.color.color_FFFEFE)
            )
            .setBackgroundResource(R.id.tv_platform_status, if (item.settleFlag != 4) R.mipmap.wkp else R.mipmap.bg1)

    }
}
