/*
 * Binds each cargo-order truck goods record to an item_freight row in a BaseQuickAdapter list. The
 * library calls convert for each row it shows, and convert sets every field from the item alone
 * without keeping state between rows. Because every view is written on each bind, a recycled row
 * fully overwrites what the previous record showed.
 */
package com.zalralio.easyshipmentcargo.land.freight.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckGoodsListResponse
import com.zalralio.easyshipmentcargo.util.NameUtil

class FreightAdapter(data: MutableList<CargoOrderTruckGoodsListResponse.CargoOrderTruckGoodsInfo>) :
    BaseQuickAdapter<CargoOrderTruckGoodsListResponse.CargoOrderTruckGoodsInfo, BaseViewHolder>(
        R.layout.item_freight,
        data
    ) {
    override fun convert(
        holder: BaseViewHolder,
        item: CargoOrderTruckGoodsListResponse.CargoOrderTruckGoodsInfo
    ) {
        holder.setText(R.id.tv_load_address, item.consignorAddress)
        holder.setText(R.id.tv_unload_address, item.consigneeAddress)
        // Name, weight and the literal unit suffix are joined with no separator, so goodsName
        // "Coal" with goodsWeight "30" displays as "Coal30吨/方".
        holder.setText(R.id.tv_goods, item.goodsName + item.goodsWeight + "吨/方")
        holder.setText(
            R.id.tv_price,
            item.freightPrice + NameUtil.freightPriceUnit(item.freightPriceUnit)
        )

        // Hides the whole loading-time row when the date is null or empty and shows it otherwise,
        // so a recycled row never keeps a previous visibility.
        holder.setGone(R.id.ll_loading_time,item.loadingLimitdate.isNullOrEmpty())
        holder.setText(R.id.tv_loading_time, item.loadingLimitdate)

        holder.setGone(R.id.ll_unloading_time,item.unloadingLimitdate.isNullOrEmpty())
        holder.setText(R.id.tv_unloading_time, item.unloadingLimitdate)

        holder.setText(R.id.tv_status, NameUtil.finalStatus(item.finalStatus))
    }
}
