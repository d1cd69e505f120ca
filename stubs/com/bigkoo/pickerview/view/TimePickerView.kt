// Stand-in for Android-PickerView (not served by the registry): a dialog with year..second wheels, or the caller's own layout holding them.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import com.bigkoo.pickerview.configure.PickerOptions
import com.contrarywind.view.WheelView
import java.util.Calendar

class TimePickerView internal constructor(options: PickerOptions) : BasePickerView(options) {
    private val calendar = (options.date ?: Calendar.getInstance()).clone() as Calendar
    private var wheels: List<WheelView> = emptyList()

    /** Hands the date on the wheels to the select listener. */
    fun returnData() {
        if (wheels.isNotEmpty()) sync()
        // The second argument is always null in this stub, while Android-PickerView passes the
        // view that was clicked.
        options.timeSelectListener?.onTimeSelect(calendar.time, null)
    }

    override fun createContent(): View = LinearLayout(options.context).apply {
        setUp(List(6) { WheelView(context) })
        wheels.forEach { addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)) }
    }

    override fun createDialog(): Dialog {
        if (options.layoutRes == 0) return super.createDialog()
        // The caller's layout holds the wheels for year, month, day, hour, minute (and second) in
        // that order, and its own confirm and cancel views.
        val layout = LayoutInflater.from(options.context).inflate(options.layoutRes, null)
        setUp(wheelsIn(layout))
        options.customListener?.customLayout(layout)
        return Dialog(options.context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onSubmit() = returnData()

    private fun wheelsIn(view: View): List<WheelView> = when (view) {
        is WheelView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { wheelsIn(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun setUp(found: List<WheelView>) {
        wheels = found.take(6) + List(6 - found.size.coerceAtMost(6)) { WheelView(options.context) }
        wheels.forEachIndexed { i, wheel ->
            style(wheel)
            wheel.visibility = if (options.type[i]) View.VISIBLE else View.GONE
            wheel.translationX = options.xOffsets[i].toFloat()
            val label = options.labels[i]
            wheel.setFormatter { if (i == 0) "$it$label" else "%02d%s".format(it, label) }
            wheel.setOnValueChangedListener { _, _, _ ->
                sync()
                options.timeSelectChangeListener?.onTimeSelectChanged(calendar.time)
            }
        }
        display(calendar)
    }

    /** Reads the wheels into the calendar, keeps it in range and shows it again. */
    private fun sync() {
        val day = wheels[2].value
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        FIELDS.forEachIndexed { i, field -> if (i != 2) calendar.set(field, wheels[i].value - offset(i)) }
        calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        display(calendar)
    }

    private fun display(date: Calendar) {
        val start = options.startDate
        val end = options.endDate
        if (start != null && date.before(start)) date.timeInMillis = start.timeInMillis
        if (end != null && date.after(end)) date.timeInMillis = end.timeInMillis
        // A wheel is bounded by the range only while every wheel above it sits at the range's end.
        var atStart = start != null
        var atEnd = end != null
        FIELDS.forEachIndexed { i, field ->
            val value = date.get(field)
            val min = if (atStart) start!!.get(field) else if (i == 0) 1900 else date.getActualMinimum(field)
            val max = if (atEnd) end!!.get(field) else if (i == 0) 2100 else date.getActualMaximum(field)
            wheels[i].minValue = min + offset(i)
            wheels[i].maxValue = max + offset(i)
            wheels[i].value = value + offset(i)
            atStart = atStart && value == start!!.get(field)
            atEnd = atEnd && value == end!!.get(field)
        }
    }

    /** Months show from 1. */
    private fun offset(i: Int) = if (i == 1) 1 else 0

    private companion object {
        val FIELDS = intArrayOf(
            Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
        )
    }
}
