/*
 * Applies a validity term choice. The entry's name goes to the tv_validity_term view and its type
 * code goes to the request's validityTerm.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.OptionsPickerType

/**
 * 货源有效时间
 */
class ValidityTermPickerListener(private val options: MutableList<OptionsPickerType>, private val owner: ValidityTermClickHandler): OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        //返回的分别是三个级别的选中位置
        val view = owner.fragment.requireView()
        val tvValidityTerm:AppCompatTextView = view.findViewById(R.id.tv_validity_term)
        tvValidityTerm.text = options[options1].name
        // For example, options1 = 0 stores the first entry's type, while only its name is shown.
        owner.fragment.host.request.validityTerm = options[options1].type
    }
}
