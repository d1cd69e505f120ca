// Stand-in for Android-PickerView (not served by the registry): receives the index picked on each level of an options picker.
package com.bigkoo.pickerview.listener

import android.view.View

fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
