/*
 * Cancel button of the custom time picker. It dismisses pvCustomTime without changing any view or
 * the request.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View

/**
 * 取消时间选择器
 */
internal class TimePickerDismissListener(private val owner: CustomTimePickerListener) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.fragment.pvCustomTime.dismiss()
    }
}
