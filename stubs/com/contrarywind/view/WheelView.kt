// Stand-in for Android-PickerView (not served by the registry): one wheel of a picker, here a NumberPicker.
package com.contrarywind.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.NumberPicker

class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    internal var dividerColor: Int? = null

    init {
        // Typing into the wheel is not wanted: a value is picked by scrolling only.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    /** Shows [texts] as the rows (one blank row when empty); hidden when null. */
    internal fun setItems(texts: List<String>?) {
        visibility = if (texts == null) GONE else VISIBLE
        val rows = if (texts.isNullOrEmpty()) listOf("") else texts
        displayedValues = null
        minValue = 0
        maxValue = rows.size - 1
        displayedValues = rows.toTypedArray()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The centre row of the three shown lies between a third and two thirds of the height.
        val color = dividerColor ?: return
        val paint = Paint().apply { this.color = color; strokeWidth = resources.displayMetrics.density }
        canvas.drawLine(0f, height / 3f, width.toFloat(), height / 3f, paint)
        canvas.drawLine(0f, height * 2 / 3f, width.toFloat(), height * 2 / 3f, paint)
    }
}
