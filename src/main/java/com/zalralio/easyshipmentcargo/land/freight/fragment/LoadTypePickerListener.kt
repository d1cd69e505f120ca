/*
 * Applies a load type choice. The chosen entry's name is shown in the tv_load_type view and its
 * type is stored in the request's loadType.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.OptionsPickerType

/**
 * 配载方式
 */
class LoadTypePickerListener(private val options: MutableList<OptionsPickerType>, private val owner: LoadTypeClickHandler): OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        //返回的分别是三个级别的选中位置
        val view = owner.fragment.requireView()
        val tvLoadType:AppCompatTextView = view.findViewById(R.id.tv_load_type)
        tvLoadType.text = options[options1].name
        // Only the type code goes to the request, not the displayed name.
        owner.fragment.host.request.loadType = options[options1].type
    }
}
