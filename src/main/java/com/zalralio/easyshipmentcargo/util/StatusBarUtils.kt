package com.zalralio.easyshipmentcargo.util

import android.app.Activity
import android.view.WindowManager
import androidx.annotation.ColorInt
import com.blankj.utilcode.util.BarUtils

/** The status bar of a screen: its colour and whether its icons and text are dark. */
object StatusBarUtils {

    fun setColor(activity: Activity, @ColorInt color: Int) {
        // statusBarColor takes effect only while the window draws the system bar backgrounds,
        // hence this flag.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }

    /** Dark text for a light bar (Android 6 and later; earlier ones keep light text). */
    fun setTextDark(activity: Activity, dark: Boolean) {
        // Asks for dark icons when dark is true and light icons otherwise.
        BarUtils.setStatusBarLightMode(activity, dark)
    }
}
