/*
 * Confirm button of the custom time picker. Based on the owner's isStart flag, it formats
 * owner.now with the fragment's sdf into the start or end view. It copies that text into
 * loadingLimitdate or unloadingLimitdate, then dismisses pvCustomTime.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zalralio.easyshipmentcargo.R

/**
 * 时间选择器确认
 */
internal class TimePickerConfirmListener(private val owner: CustomTimePickerListener) : View.OnClickListener {
    override fun onClick(v: View) {
        if (owner.isStart) {
            owner.fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_goods_start).text = owner.fragment.sdf.format(owner.now.element.time)
            // The request gets the text read back from the view, so it holds exactly the formatted
            // string shown.
            owner.fragment.host.request.loadingLimitdate = owner.fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_goods_start).text.toString()
        } else {
            owner.fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_goods_end).text = owner.fragment.sdf.format(owner.now.element.time)
            owner.fragment.host.request.unloadingLimitdate = owner.fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_goods_end).text.toString()
        }
        owner.fragment.pvCustomTime.dismiss()
    }
}
