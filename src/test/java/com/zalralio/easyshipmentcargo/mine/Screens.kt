package com.zalralio.easyshipmentcargo.mine

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** What the mine screens' tests share: following a click to its screen, lists, dialogs and pickers. */
object Screens {
    /** Lets frames pass so lists lay out. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Opens the screen the last click started, checking it is [type]. */
    fun <T : Activity> next(type: Class<T>): T {
        // Takes the intent off the started list, so the next call sees only later starts.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** What [screen] last started for a result (taken off the started screens too). */
    fun asked(screen: Activity) = shadowOf(screen).nextStartedActivityForResult
        .also { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

    /** Filters [host] by dates on its filter screen [type]: the kind [flag], from [from] to [to] (year, month, day). */
    fun dates(host: Activity, type: Class<out Activity>, flag: Int, from: IntArray, to: IntArray) {
        host.findViewById<View>(R.id.tv_filter).performClick()
        // The filter screen is started for a result; its intent is needed to answer it.
        val asked = asked(host)
        val filter = Robolectric.buildActivity(type, asked.intent).setup().get()
        filter.findViewById<View>(flag).performClick()
        filter.findViewById<View>(R.id.tv_start).performClick()
        pick(*from)
        filter.findViewById<View>(R.id.tv_end).performClick()
        pick(*to)
        filter.findViewById<View>(R.id.tv_sure).performClick()
        // Hands the filter's result code and data back to the host as its activity result.
        shadowOf(host).receiveResult(asked.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
    }

    /** Every text under [view], in order. */
    fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows a list shows, each as its texts joined. */
    fun rows(list: RecyclerView): List<String> {
        // Only laid-out children are read, so the list needs a pass of the looper first.
        settle()
        return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
    }

    fun Activity.rows(id: Int) = rows(findViewById(id))

    /** Runs [act] and waits for [n] replies to reach [list], where they show the rows it had: no reply lands later. */
    fun replies(list: RecyclerView, n: Int, act: () -> Unit) {
        // Counts only whole-list onChanged calls; item-range notifications are not counted.
        var changes = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes++ }
        })
        act()
        // Waits for exactly n changes.
        Jobs.until { changes == n }
    }

    /** Clicks row [i] of a list. */
    fun click(list: RecyclerView, i: Int) { settle(); list.getChildAt(i).performClick() }

    /** The latest dialog's confirm button. */
    fun confirm() {
        // Only the two AlertDialog kinds get a click; any other dialog is just settled.
        when (val d = ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
    }

    /** Sets the wheels of the picker on show (values from the first wheel on) and confirms it. */
    fun pick(vararg values: Int) {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // Wheels are found in view order; more values than wheels throws.
        val wheels = wheelsIn(dialog.window!!.decorView)
        // Turned one at a time, as a user does, so each wheel's range follows the ones before it.
        values.forEachIndexed { i, v ->
            val old = wheels[i].value
            // Setting value in code fires no change listener, so the picker's own listener is
            // called by hand with the old and new values.
            wheels[i].value = v
            ReflectionHelpers.getField<NumberPicker.OnValueChangeListener?>(wheels[i], "mOnValueChangeListener")
                ?.onValueChange(wheels[i], old, v)
        }
        confirm()
    }

    /**
     * False when no dialog has been shown yet.
     */
    fun pickerShown() = ShadowDialog.getLatestDialog()?.let { it.isShowing && wheelsIn(it.window!!.decorView).isNotEmpty() } == true

    private fun wheelsIn(view: View): List<WheelView> = when (view) {
        is WheelView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { wheelsIn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
