/*
 * Opens a one-column picker over the fragment's loadTypeList on click, hiding the soft keyboard
 * first. LoadTypePickerListener gets both the list and this handler, and writes the confirmed
 * choice back through the handler's fragment.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.OptionsPickerType

/**
 * 配载方式点击事件
 */
class LoadTypeClickHandler(val fragment: FreightBaseInfoFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        KeyboardUtils.hideSoftInput(fragment.host)
        val options = fragment.loadTypeList
        //条件选择器
        val pvOptions = OptionsPickerBuilder(fragment.requireActivity(),
            LoadTypePickerListener(options, this)
        )
            .setTitleText("请选择配载方式")
            .setTitleColor(fragment.resources.getColor(R.color.colorTextBlack)).build<OptionsPickerType>()
        // The picker shows the same list instance the listener indexes into.
        pvOptions.setPicker(options)
        pvOptions.show()
    }
}
