// Stand-in for StatusManager (not served by the registry): a spinner in the middle, shown while loading.
package com.banzhi.statusmanager.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.banzhi.statusmanager.interfaces.ViewLoader

class SimpleLoadingView(context: Context) : ViewLoader(context) {
    override fun createView(): View = FrameLayout(context).apply {
        addView(ProgressBar(context), FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
