// Stand-in for StatusManager (not served by the registry): makes the view shown for one state (loading, empty, error).
package com.banzhi.statusmanager.interfaces

import android.content.Context
import android.view.View

abstract class ViewLoader(protected val context: Context) {
    internal val view: View by lazy { createView() }

    protected abstract fun createView(): View
}
