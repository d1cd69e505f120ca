/*
 * Binds each real-time route record into the truck list item. Rows with routeType 1 show a
 * vehicle: plate, current position, category, load, length and load status. Rows with any other
 * routeType hide those sections and show only the fleet name. For both kinds, the start and end
 * route lists are each turned into one CollarInfoBean of formatted addresses and handed to a
 * MutilTextView.
 */
package com.zalralio.easyshipmentcargo.land.truck

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.RealTimeRouteListResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.MutilTextView
import com.zalralio.ychbase.app.color
import com.zalralio.ychbase.app.string

class TruckAdapter(data: MutableList<RealTimeRouteListResponse.RealTimeRouteInfo>) : BaseQuickAdapter<RealTimeRouteListResponse.RealTimeRouteInfo, BaseViewHolder>(R.layout.item_truck, data) {
    override fun convert(holder: BaseViewHolder, item: RealTimeRouteListResponse.RealTimeRouteInfo) {
        // Only routeType 1 shows these four sections; any other value, including null, hides them.
        holder.setGone(R.id.ll_address, item.routeType != 1)
        holder.setGone(R.id.tv_loadStatus, item.routeType != 1)
        holder.setGone(R.id.ll_car_type, item.routeType != 1)
        holder.setGone(R.id.ll_car_info, item.routeType != 1)
        // The remark row is hidden when the remark is null or empty.
        holder.setGone(R.id.ll_remark, item.remark.isNullOrEmpty())
        holder.setText(R.id.tv_beizhu, item.remark)
        holder.setText(R.id.tv_cargo_name, item.contactName)
        holder.setText(R.id.tv_cargo_number, item.contactPhone)
        val tv_run_address = holder.getView<MutilTextView>(R.id.tv_run_address)
        val tv_end_address = holder.getView<MutilTextView>(R.id.tv_end_address)
        // A recycled holder keeps the addresses of its last row, which a row without routes must not show.
        tv_run_address.removeAllViews()
        tv_end_address.removeAllViews()
        // Each route adds one formatted address to des_ary, in list order, so three start routes
        // give a three-entry bean. A null list leaves the view empty after the clear above.
        item.startRoutes?.let {
            var bean = MutilTextView.CollarInfoBean()
            it.forEach { route ->
                bean.isUnfold = false
                bean.des_ary.add(NameUtil.formatAddress(route.province, route.city, route.area))
            }
            tv_run_address.setData(bean)
        }
        item.endRoutes?.let {
            var bean = MutilTextView.CollarInfoBean()
            it.forEach { route ->
                bean.isUnfold = false
                bean.des_ary.add(NameUtil.formatAddress(route.province, route.city, route.area))
            }
            tv_end_address.setData(bean)
        }
        if (item.routeType == 1) {
            // A null or empty plate is replaced with "" so the formatted text never contains
            // "null".
            holder.setText(R.id.tv_license_num, String.format(string(R.string.license_plate_number), if (item.licensePlateNumber.isNullOrEmpty()) "" else item.licensePlateNumber))
            holder.setText(R.id.tv_address, item.currentPosition)
            holder.setText(R.id.tv_car_type, item.category)
            // Load is passed to reserveDecimal with 1 and length with 2 before the tonne and metre
            // units are appended.
            holder.setText(R.id.tv_loadQuality, NameUtil.reserveDecimal(item.loadQuality,1) + "吨")
            holder.setText(R.id.tv_car_length, NameUtil.reserveDecimal(item.length,2) + "米")
            // Only loadStatus 0 is shown as empty, in blue; any other value is shown as loaded, in
            // red.
            if (item.loadStatus == 0) {
                holder.setText(R.id.tv_loadStatus, "空载")
                holder.setTextColor(R.id.tv_loadStatus, color(R.color.color_2780FF))
            } else {
                holder.setText(R.id.tv_loadStatus, "负载")
                holder.setTextColor(R.id.tv_loadStatus, color(R.color.color_FC1313))
            }
            // This overrides the visibility set at the top for ll_address, so a vehicle row with
            // no current position still hides it.
            holder.setGone(R.id.ll_address, item.currentPosition.isNullOrEmpty())
        } else {
            holder.setText(R.id.tv_license_num, String.format(string(R.string.motorcade), item.fleetName))
        }
    }
}
