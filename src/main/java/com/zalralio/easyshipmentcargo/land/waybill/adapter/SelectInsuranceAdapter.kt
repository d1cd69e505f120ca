/*
 * Binds insurance entries to item_insurance rows, showing only each entry's name; the adapter
 * itself keeps no selection state.
 */
package com.zalralio.easyshipmentcargo.land.waybill.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.CustInsuranceListResponse

class SelectInsuranceAdapter(data: MutableList<CustInsuranceListResponse>) :
    BaseQuickAdapter<CustInsuranceListResponse, BaseViewHolder>(R.layout.item_insurance, data) {
    override fun convert(helper: BaseViewHolder, item: CustInsuranceListResponse) {
        helper.setText(R.id.tv_name, item.name)
    }
}
