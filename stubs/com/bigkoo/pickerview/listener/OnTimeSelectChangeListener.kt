// Stand-in for Android-PickerView (not served by the registry): receives the date on a time picker's wheels on every change.
package com.bigkoo.pickerview.listener

import java.util.Date

fun interface OnTimeSelectChangeListener {
    fun onTimeSelectChanged(date: Date)
}
