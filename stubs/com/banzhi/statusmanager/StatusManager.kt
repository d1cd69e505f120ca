// Stand-in for StatusManager (not served by the registry): swaps a content view for a loading, empty or error view in the same place.
package com.banzhi.statusmanager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.banzhi.statusmanager.interfaces.ViewLoader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class StatusManager private constructor(
    private val context: Context?,
    private val content: View,
    private val loading: ViewLoader?,
    private val empty: ViewLoader?,
    private val error: ViewLoader?
) {
    private var frame: FrameLayout? = null

    /**
     * Puts a frame where the content view sits, holding it, for the state views to share.
     * [host] is the activity or fragment showing the content.
     */
    fun init(host: Any) {
        val parent = content.parent as ViewGroup
        val frame = FrameLayout(context ?: content.context)
        val index = parent.indexOfChild(content)
        val params = content.layoutParams
        parent.removeView(content)
        frame.addView(content, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // A refresh layout only lays out the one content it knows of.
        if (parent is SmartRefreshLayout) parent.setRefreshContent(frame) else parent.addView(frame, index, params)
        this.frame = frame
    }

    fun showLoading() = show(loading)

    fun showEmpty() = show(empty)

    fun showError() = show(error)

    fun showContent() = show(null)

    /** Shows [loader]'s view, or the content when there is none. */
    private fun show(loader: ViewLoader?) {
        val frame = frame ?: return
        for (i in 0 until frame.childCount) frame.getChildAt(i).visibility = View.GONE
        val shown = loader?.view ?: content
        if (shown.parent == null) frame.addView(shown, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        shown.visibility = View.VISIBLE
    }

    class Builder(private val context: Context?) {
        private var content: View? = null
        private var loading: ViewLoader? = null
        private var empty: ViewLoader? = null
        private var error: ViewLoader? = null

        fun setContentView(view: View?) = apply { content = view }

        fun setLoadingView(loader: ViewLoader) = apply { loading = loader }

        fun setEmptyView(loader: ViewLoader) = apply { empty = loader }

        fun setErrorView(loader: ViewLoader) = apply { error = loader }

        fun build() = StatusManager(context, content!!, loading, empty, error)
    }
}
