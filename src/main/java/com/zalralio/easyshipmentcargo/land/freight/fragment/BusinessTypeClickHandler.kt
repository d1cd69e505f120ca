/*
 * Opens a one-column picker over the fragment's businessTypeList when a view is clicked, hiding
 * the soft keyboard first. The selection is applied by BusinessTypePickerListener, which reaches
 * the fragment through this handler's fragment property.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.OptionsPickerType

/**
 * 业务类型点击
 */
class BusinessTypeClickHandler(val fragment: FreightBaseInfoFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        KeyboardUtils.hideSoftInput(fragment.host)
        val options = fragment.businessTypeList
        //条件选择器
        val pvOptions = OptionsPickerBuilder(fragment.requireActivity(), BusinessTypePickerListener(options, this
        ))
                .setTitleText("请选择业务类型")
                .setTitleColor(fragment.resources.getColor(R.color.colorTextBlack)).build<OptionsPickerType>()
        // The same list goes to the listener, so the index the picker reports matches this list.
        pvOptions.setPicker(options)
        pvOptions.show()
    }
}
