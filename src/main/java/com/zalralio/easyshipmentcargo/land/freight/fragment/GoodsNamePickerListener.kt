/*
 * Applies a two-level goods name choice. The second-level value goes to the tv_goods_name view and
 * to goodsName. The first-level entry supplies goodsCategory and goodsCategoryCode.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.LogUtils
import com.zalralio.easyshipmentcargo.R

/**
 * 货物名称
 */
class GoodsNamePickerListener(private val owner: GoodsDictionaryListHandler) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        //返回的分别是三个级别的选中位置
        try {
            // If the category's inner list is empty, childItems[options1][options2] throws at the
            // first lookup. The catch logs it, and the view and request keep their old values.
            val tvGoodsName = owner.fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_goods_name)
            tvGoodsName.text = owner.fragment.childItems[options1][options2].value
            owner.fragment.host.request.goodsCategory = owner.fragment.parentItems[options1].value
            owner.fragment.host.request.goodsCategoryCode = owner.fragment.parentItems[options1].code

            owner.fragment.host.request.goodsName = owner.fragment.childItems[options1][options2].value
        } catch (e: Exception) {
            LogUtils.d("没有二级货物名称")
        }
    }
}
