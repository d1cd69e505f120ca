/*
 * Draws a vertical timeline of status changes, with a status label, operator name, time, and
 * connector lines above and below a dot on each row. A row with a create time counts as reached
 * and is drawn with the primary colour and the dian2 dot. A row without one is drawn grey with the
 * dian dot. Line colours also depend on the row above, read from data by position, so the list
 * must stay in display order.
 */
package com.zalralio.easyshipmentcargo.land.waybill.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoStatusChangeResponse
import com.zalralio.ychbase.app.color

class TransportationAdapter(data: MutableList<CargoOrderTruckInfoStatusChangeResponse>) :
    BaseQuickAdapter<CargoOrderTruckInfoStatusChangeResponse, BaseViewHolder>(R.layout.item_transport, data) {
    override fun convert(helper: BaseViewHolder, item: CargoOrderTruckInfoStatusChangeResponse) {
        // By default the name shows when operatorName has text; statuses 0, 2 and 9 then hide it
        // regardless.
        helper.setVisible(R.id.tv_name, !item.operatorName.isNullOrEmpty())
        // Codes not listed here, such as 3's neighbours 5 and 6, fall into the empty else and set
        // no status text.
        when (item.status) {
            0 -> {
                helper.setText(R.id.tv_status, "创建运单")
                helper.setVisible(R.id.tv_name, false)
            }
            1 -> {
                helper.setText(R.id.tv_status, "待签章")
            }
            2 -> {
                helper.setText(R.id.tv_status, "已签章")
                helper.setVisible(R.id.tv_name, false)
            }
            3 -> {
                helper.setText(R.id.tv_status, "车队已承运")
            }
            4 -> {
                helper.setText(R.id.tv_status, "已接单")
            }
            7 -> {
                helper.setText(R.id.tv_status, "已装货")
            }
            8 -> {
                helper.setText(R.id.tv_status, "已卸货")
            }
            9 -> {
                helper.setText(R.id.tv_status, "已完成")
                helper.setVisible(R.id.tv_name, false)
            }
            10 -> {
                helper.setText(R.id.tv_status, "已取消")
            }
            else -> {
            }
        }
        item.operatorName?.let {
            helper.setText(R.id.tv_name, it)
        }
        item.createTime?.let {
            helper.setText(R.id.tv_create_time, it)
        }
        val createTime = item.createTime
        // Placeholder rows built without a time hide the time field here and take the grey branch
        // below.
        helper.setVisible(R.id.tv_create_time, !createTime.isNullOrEmpty())

        //最上面一个
        if (helper.layoutPosition == 0) {
            helper.setVisible(R.id.line_top, false)
            helper.setVisible(R.id.line_bottom, data.size > 1)
        } else if (helper.layoutPosition == data.size - 1) {
            //最下面一个
            helper.setVisible(R.id.line_top, true)
            helper.setVisible(R.id.line_bottom, false)
        } else {
            helper.setVisible(R.id.line_top, true)
            helper.setVisible(R.id.line_bottom, true)
        }
        // Example with rows [reached, reached, pending]: row 1 gets both lines primary, row 2 gets
        // both lines grey and the hollow dot.
        if (createTime.isNullOrEmpty()) {
            helper.setBackgroundColor(R.id.line_top, color(R.color.color_F2F2F2))
            helper.setBackgroundColor(R.id.line_bottom, color(R.color.color_F2F2F2))
            helper.setImageResource(R.id.iv_dot, R.mipmap.dian)
        } else {
            helper.setImageResource(R.id.iv_dot, R.mipmap.dian2)
            helper.setBackgroundColor(R.id.line_bottom, color(R.color.colorPrimary))
            // A reached row below a pending one gets a grey top line; the return skips the primary
            // top colour set after this block.
            if (helper.layoutPosition > 0) {
                if (data[helper.layoutPosition - 1].createTime.isNullOrEmpty()) {
                    helper.setBackgroundColor(R.id.line_top, color(R.color.color_F2F2F2))
                    return
                }
            }
            helper.setBackgroundColor(R.id.line_top, color(R.color.colorPrimary))
        }
    }
}
