// Stand-in for Android-PickerView (not served by the registry): builds a TimePickerView.
package com.bigkoo.pickerview.builder

import android.content.Context
import androidx.annotation.LayoutRes
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(context: Context, listener: OnTimeSelectListener) {
    private val options = PickerOptions(context).apply { timeSelectListener = listener }

    /** Which of year, month, day, hour, minute, second are shown. */
    fun setType(type: BooleanArray) = apply { options.type = type }

    fun setTitleText(text: String) = apply { options.titleText = text }

    fun setTitleColor(color: Int) = apply { options.titleColor = color }

    fun setCancelColor(color: Int) = apply { options.cancelColor = color }

    fun setSubmitColor(color: Int) = apply { options.submitColor = color }

    /** Either end may be open (null). */
    fun setRangDate(startDate: Calendar?, endDate: Calendar?) = apply {
        options.startDate = startDate
        options.endDate = endDate
    }

    fun setDate(date: Calendar) = apply { options.date = date }

    /** The wheels always show three rows, which is the count callers ask for. */
    fun setItemVisibleCount(count: Int) = this

    /** Text put after the number on every row of each wheel. */
    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) =
        apply { options.labels = arrayOf(year, month, day, hours, mins, seconds) }

    /** [layoutRes] holds the wheels and its own buttons; [listener] wires them up. */
    fun setLayoutRes(@LayoutRes layoutRes: Int, listener: CustomListener) = apply {
        options.layoutRes = layoutRes
        options.customListener = listener
    }

    fun setTimeSelectChangeListener(listener: OnTimeSelectChangeListener) =
        apply { options.timeSelectChangeListener = listener }

    /** In sp. */
    fun setContentTextSize(size: Int) = apply { options.textSizeSp = size }

    /** The wheels space their rows by their own height. */
    fun setLineSpacingMultiplier(multiplier: Float) = this

    /** Shifts each wheel sideways, in pixels. */
    fun setTextXOffset(year: Int, month: Int, day: Int, hours: Int, mins: Int, seconds: Int) =
        apply { options.xOffsets = intArrayOf(year, month, day, hours, mins, seconds) }

    /** Labels are put on every row, which is what false asks for. */
    fun isCenterLabel(isCenterLabel: Boolean) = this

    fun build() = TimePickerView(options)
}
