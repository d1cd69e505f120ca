package com.zalralio.easyshipmentcargo.land

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Moving between the land screens in the land job tests. */
object Screens {
    /**
     * A getter, so each call reads the application of the running test and not the one present
     * when the object was created.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** Jobs.until, with the clock moving on so animations (pull-to-refresh, pager) run too. */
    fun until(done: () -> Boolean) = Jobs.until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    /** What was started last (waiting for it). */
    fun started(): Intent {
        // peek leaves the intent queued; nextStartedActivity then removes it.
        until { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /** The screen started last (waiting for it), which must be a [type], set up from its intent. */
    fun <T : Activity> next(type: Class<T>): Pair<Intent, T> {
        val started = started()
        assertEquals(type.name, started?.component?.className)
        return started to Robolectric.buildActivity(type, started).setup().get()
    }

    /** [done] finished with its result, which [host] receives for the [started] intent. */
    fun back(host: Activity, started: Intent, done: Activity) {
        // Run first, so the finish() posted by the screen's own click has happened.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(done.isFinishing)
        // Handed over by hand, because activities built separately do not pass results to each
        // other.
        shadowOf(host).receiveResult(started, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps row [i] of [list] once it is laid out. */
    fun tap(list: RecyclerView, i: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Rows get view holders only after layout: 1080 wide and up to 4000 high. Rows that are
        // not laid out give null below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Presses [button] of the picker or alert shown last. */
    fun confirm(button: Int = DialogInterface.BUTTON_POSITIVE) {
        // Alerts come as either the appcompat or the framework AlertDialog. Any other dialog fails
        // the cast.
        when (val d = ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(button).performClick()
            else -> (d as android.app.AlertDialog).getButton(button).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first [T] in [view]'s tree. */
    inline fun <reified T : View> find(view: View): T? = T::class.java.cast(first(view) { it is T })

    /**
     * Depth first, with [view] itself checked before its children.
     */
    fun first(view: View, pick: (View) -> Boolean): View? = view.takeIf(pick)
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { first(g.getChildAt(it), pick) } }

    /** Every reply asked for so far is handled on the main thread (the network layer logs each step). */
    fun handled() = ShadowLog.getLogsForTag("YchNetwork").map { it.msg }
        .let { m -> m.count { it == "onComplete" || it == "onError" } >= m.count { it == "onNext" } }

    /**
     * Runs [act] while the stand-in holds its replies back (it answers under its own lock), then the looper until
     * [path] has been asked [n] times in all and every reply is handled; what reached the main thread's uncaught
     * handler meanwhile (what ends the app).
     */
    fun held(path: String, n: Int, act: () -> Unit): List<Throwable> = Jobs.crashes {
        // While the lock is held, StandInServer cannot answer, so [act] finishes before any reply
        // is handled.
        synchronized(StandInServer) { act() }
        until { StandInServer.served(path) >= n && handled() }
    }
}
