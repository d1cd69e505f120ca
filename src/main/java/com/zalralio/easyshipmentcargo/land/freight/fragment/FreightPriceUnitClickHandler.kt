/*
 * Opens a one-column picker over the fragment's freightPriceTypeList on click, after hiding the
 * soft keyboard. FreightPriceUnitPickerListener gets this handler and reads the fragment back
 * through it when an entry is confirmed.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.OptionsPickerType

/**
 * 运费单位点击事件
 */
class FreightPriceUnitClickHandler(val fragment: FreightBaseInfoFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        KeyboardUtils.hideSoftInput(fragment.host)
        val options = fragment.freightPriceTypeList
        //条件选择器
        val pvOptions = OptionsPickerBuilder(
            fragment.requireActivity(),
            FreightPriceUnitPickerListener(options, this)
        )
            .setTitleText("请选择运费单位")
            .setTitleColor(fragment.resources.getColor(R.color.colorTextBlack)).build<OptionsPickerType>()
        // A single list gives a single column, and its indexes are the ones the listener later
        // uses on the same list.
        pvOptions.setPicker(options)
        pvOptions.show()
    }
}
