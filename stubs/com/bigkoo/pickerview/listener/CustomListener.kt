// Stand-in for Android-PickerView (not served by the registry): wires up a time picker's own layout once inflated.
package com.bigkoo.pickerview.listener

import android.view.View

fun interface CustomListener {
    fun customLayout(v: View)
}
