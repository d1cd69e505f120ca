// Stand-in for Android-PickerView (not served by the registry): a dialog with up to three linked wheels of options.
package com.bigkoo.pickerview.view

import android.view.View
import android.widget.LinearLayout
import com.bigkoo.pickerview.configure.PickerOptions
import com.contrarywind.interfaces.IPickerViewData
import com.contrarywind.view.WheelView

class OptionsPickerView<T> internal constructor(options: PickerOptions) : BasePickerView(options) {
    private val wheels = List(3) { WheelView(options.context).also(::style) }
    private var items2: List<List<T>>? = null
    private var items3: List<List<List<T>>>? = null

    init {
        // Picking on one level starts the levels under it again from their first entry.
        wheels[0].setOnValueChangedListener { _, _, _ ->
            wheels[1].value = 0
            wheels[2].value = 0
            link()
        }
        wheels[1].setOnValueChangedListener { _, _, _ ->
            wheels[2].value = 0
            link()
        }
    }

    /** Level 2 lists the children of each level-1 entry by the same index, level 3 likewise. */
    fun setPicker(options1: List<T>, options2: List<List<T>>? = null, options3: List<List<List<T>>>? = null) {
        items2 = options2
        items3 = options3
        wheels.forEach { it.value = 0 }
        wheels[0].setItems(texts(options1))
        link()
    }

    private fun link() {
        val first = wheels[0].value
        wheels[1].setItems(items2?.let { texts(it.getOrNull(first)) })
        wheels[2].setItems(items3?.let { texts(it.getOrNull(first)?.getOrNull(wheels[1].value)) })
    }

    private fun texts(items: List<T>?): List<String> =
        items.orEmpty().map { (it as? IPickerViewData)?.getPickerViewText() ?: it.toString() }

    override fun createContent(): View = LinearLayout(options.context).apply {
        wheels.forEach { addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)) }
    }

    override fun onSubmit() {
        options.optionsSelectListener?.onOptionsSelect(wheels[0].value, wheels[1].value, wheels[2].value, null)
    }
}
