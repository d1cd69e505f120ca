/*
 * Fills each item_waybill row with one truck order's code, status, addresses, cargo, freight,
 * driver and plate, passing most values through NameUtil helpers before display. The phone icon is
 * removed when the order has no driver account.
 */
package com.zalralio.easyshipmentcargo.land.waybill.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoListResponse
import com.zalralio.easyshipmentcargo.util.NameUtil

class WaybillAdapter(data: MutableList<CargoOrderTruckInfoListResponse.CargoOrderTruckInfoInfo>) :
    BaseQuickAdapter<CargoOrderTruckInfoListResponse.CargoOrderTruckInfoInfo, BaseViewHolder>(R.layout.item_waybill, data) {
    override fun convert(helper: BaseViewHolder, item: CargoOrderTruckInfoListResponse.CargoOrderTruckInfoInfo) {
        helper.setText(R.id.tv_transport_number, item.orderTruckCode)
        helper.setText(R.id.tv_status, NameUtil.truckOrderStatus(item.status))
        helper.setText(R.id.tv_address_start, item.consignorAddress)
        helper.setText(R.id.tv_address_end, item.consigneeAddress)
        // The cargo line joins goodsName, the goodsGoodsWeight text and the fixed 吨/方 unit;
        // tv_weight below uses goodsWeight instead.
        helper.setText(R.id.tv_cargo_description, item.goodsName + NameUtil.doubleIsEmply(item.goodsGoodsWeight) + "吨/方")
        helper.setText(R.id.tv_freight, NameUtil.doubleIsEmply(item.freightPrice) + NameUtil.freightPriceUnit(item.freightPriceUnit))
        helper.setText(R.id.tv_cargo_name, NameUtil.stringIsEmply(item.driverName))
        helper.setText(R.id.tv_car_number, NameUtil.stringIsEmply(item.licensePlateNumber))
        // setGone removes the icon from layout rather than only hiding it, so the row reflows when
        // driverAccount is null or empty.
        helper.setGone(R.id.iv_phone, item.driverAccount.isNullOrEmpty())
        helper.setText(R.id.tv_weight, NameUtil.doubleIsEmply(item.goodsWeight) + "吨/方")
    }
}
