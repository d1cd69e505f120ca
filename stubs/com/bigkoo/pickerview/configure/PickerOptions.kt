// Stand-in for Android-PickerView (not served by the registry): the settings a builder hands to its picker.
package com.bigkoo.pickerview.configure

import android.content.Context
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

internal class PickerOptions(val context: Context) {
    var titleText: String? = null
    var titleColor: Int? = null
    var cancelColor: Int? = null
    var submitColor: Int? = null
    var dividerColor: Int? = null
    var textColorCenter: Int? = null
    var textSizeSp = 0

    var optionsSelectListener: OnOptionsSelectListener? = null

    var timeSelectListener: OnTimeSelectListener? = null
    var timeSelectChangeListener: OnTimeSelectChangeListener? = null
    /** Which of year, month, day, hour, minute, second are shown. */
    var type = booleanArrayOf(true, true, true, false, false, false)
    var date: Calendar? = null
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var labels = Array(6) { "" }
    var xOffsets = IntArray(6)
    var layoutRes = 0
    var customListener: CustomListener? = null
}
