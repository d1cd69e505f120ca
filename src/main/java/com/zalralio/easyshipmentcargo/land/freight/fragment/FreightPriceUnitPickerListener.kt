/*
 * Applies a freight price unit choice. The chosen name goes to the tv_freight_price_unit view and
 * its type goes to the request's freightPriceUnit.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.OptionsPickerType

/**
 * 运费单位
 */
class FreightPriceUnitPickerListener(
    private val options: MutableList<OptionsPickerType>,
    private val owner: FreightPriceUnitClickHandler
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        //返回的分别是三个级别的选中位置
        val view = owner.fragment.requireView()
        val tvFreightPriceUnit: AppCompatTextView = view.findViewById(R.id.tv_freight_price_unit)
        tvFreightPriceUnit.text = options[options1].name
        // Only the type code reaches the request; the name is kept on screen alone.
        owner.fragment.host.request.freightPriceUnit = options[options1].type
    }
}
