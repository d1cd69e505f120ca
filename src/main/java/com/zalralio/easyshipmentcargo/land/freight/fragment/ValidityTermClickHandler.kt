/*
 * Opens a one-column picker over the fragment's validityTermTypeList on click, after hiding the
 * soft keyboard. ValidityTermPickerListener receives the list and this handler, and through the
 * handler's fragment writes the confirmed choice.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.OptionsPickerType

/**
 * 货源有效时间点击事件
 */
class ValidityTermClickHandler(val fragment: FreightBaseInfoFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        KeyboardUtils.hideSoftInput(fragment.host)
        val options = fragment.validityTermTypeList
        //条件选择器
        val pvOptions = OptionsPickerBuilder(
            fragment.requireActivity(),
            ValidityTermPickerListener(options, this)
        )
            .setTitleText("请选择货源有效时间")
            .setTitleColor(fragment.resources.getColor(R.color.colorTextBlack)).build<OptionsPickerType>()
        // One list means one column. Its indexes are the ones passed back to the listener.
        pvOptions.setPicker(options)
        pvOptions.show()
    }
}
