/*
 * Applies a business type choice. It writes the chosen entry's name to the tv_bussiness_type view,
 * and its name and type code to the host's request.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.OptionsPickerType

/**
 * 业务类型
 */
class BusinessTypePickerListener(private val options: MutableList<OptionsPickerType>, private val owner: BusinessTypeClickHandler):
    OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        //返回的分别是三个级别的选中位置
        val view = owner.fragment.requireView()
        val tvBusinessType = view.findViewById<AppCompatTextView>(R.id.tv_bussiness_type)
        // Only the first-level index matters. For example, options1 = 2 takes the third entry of
        // the list the click handler passed in.
        tvBusinessType.text = options[options1].name
        owner.fragment.host.request.businessType = options[options1].name
        owner.fragment.host.request.businessTypeCode = options[options1].type
    }

}
