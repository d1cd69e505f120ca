/*
 * Takes the goods name dictionary, rebuilds the fragment's parent and child lists from it, and
 * opens a linked two-column picker over them. Each top-level entry becomes one parent Child, and
 * its childList becomes the inner list at the same index, so parentItems[i] and childItems[i]
 * describe one category. GoodsNamePickerListener reads these same fragment lists when a choice is
 * confirmed.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.graphics.Color
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalralio.easyshipmentcargo.model.Child
import com.zalralio.easyshipmentcargo.model.GoodsDictionaryListResponse

/**
 * 货物名称字典加载回调
 */
class GoodsDictionaryListHandler(val fragment: FreightBaseInfoFragment) : Function1<List<GoodsDictionaryListResponse>?, Unit> {
    override fun invoke(it: List<GoodsDictionaryListResponse>?) {
        // This runs before the null check, so a null result still calls isLoading(false).
        fragment.isLoading(false)
        if (it == null) return
        // Both lists are cleared together, which keeps their lengths equal and drops entries from
        // any earlier load.
        fragment.parentItems.clear()
        fragment.childItems.clear()
        it.forEach { dictionaryResponse ->
            val childItem = mutableListOf<Child>()
            // A null childList still adds an empty inner list, so the index pairing holds for that
            // category.
            dictionaryResponse.childList?.forEach { childResponse ->
                childItem.add(Child(childResponse.id, childResponse.parentId, childResponse.value, childResponse.code))
            }
            fragment.parentItems.add(Child(dictionaryResponse.id, dictionaryResponse.parentId, dictionaryResponse.value, dictionaryResponse.code))
            fragment.childItems.add(childItem)
        }
        //条件选择器初始化
        val pvOptions = OptionsPickerBuilder(fragment.requireContext(), GoodsNamePickerListener(this)
        ).setTitleText("请选择货物名称")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20).build<Child>()
        pvOptions.setPicker(fragment.parentItems, fragment.childItems)
        pvOptions.show()
    }
}
