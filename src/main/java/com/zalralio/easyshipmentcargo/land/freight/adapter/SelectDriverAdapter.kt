/*
 * Lists fleet trucks for dispatch as item_driver rows, each with a checkbox. The selection lives
 * outside the rows in dispatchLists, and each bind reads the checkbox state from it. Callers
 * therefore change dispatchLists first and then notify the adapter so the ticks refresh.
 */
package com.zalralio.easyshipmentcargo.land.freight.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.DriverList
import com.zalralio.easyshipmentcargo.model.FleetAssignTruckListResponse
import com.zalralio.ychbase.app.string

class SelectDriverAdapter(data: MutableList<FleetAssignTruckListResponse.FleetAssignTruck>) :
    BaseQuickAdapter<FleetAssignTruckListResponse.FleetAssignTruck, BaseViewHolder>(
        R.layout.item_driver,
        data
    ) {

    /**
     * A row is ticked when this list contains a DriverList built from that row's driverId and
     * name.
     */
    var dispatchLists: MutableList<DriverList> = mutableListOf()

    override fun convert(
        holder: BaseViewHolder,
        item: FleetAssignTruckListResponse.FleetAssignTruck
    ) {
        holder.setText(R.id.tv_item, item.name)
        // Only emptyOrHeavy equal to 1 shows the loaded label; any other value, including null,
        // shows the empty label.
        holder.setText(R.id.tv_empty_heavy, if (item.emptyOrHeavy == 1) "重载" else "空载")
        holder.setText(R.id.tv_category, String.format(string(R.string.category), item.category))
        holder.setText(R.id.tv_load_quality, String.format(string(R.string.load_quality), item.loadQuality))
        // driverId must be non-null for every item bound here.
        holder.getView<CheckBox>(R.id.cb_driver).isChecked =
            dispatchLists.contains(DriverList(item.driverId!!, item.name))
    }
}
