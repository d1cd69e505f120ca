/*
 * Checks the orders page inside MainActivity. Each status tab is a child fragment found by its
 * status argument, and the checks read order codes from StateOrderAdapter's data after the looper
 * has run. The test counts served list requests to confirm that showing the page reloads its tabs.
 * It then drives a row's call and track buttons and the search screen, reading every launch from
 * the application shadow.
 */
package com.zalralio.easyshipmentcargo.main.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.main.MainActivity
import com.zalralio.easyshipmentcargo.order.OrderDetailActivity
import com.zalralio.easyshipmentcargo.order.SearchOrderActivity
import com.zalralio.easyshipmentcargo.order.ShipTrailActivity
import com.zalralio.easyshipmentcargo.order.adapter.StateOrderAdapter
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrderFragmentTest {

    /**
     * The application shadow records launches from every activity, so it also sees intents from
     * the search screen built later.
     */
    private val started get() = shadowOf(RuntimeEnvironment.getApplication())

    /** The order numbers the list holds; the first row laid out. */
    private fun RecyclerView.codes(): List<String> {
        // Runs the main looper for 100 ms so that posted binding and layout finish. The codes are
        // then read from the adapter's data, not from the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return (adapter as StateOrderAdapter).data.map { it.orderCode }
    }

    @Test
    fun ordersPageListsEachStatusCallsServiceOpensTrackAndSearches() {
        Jobs.loggedIn(1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = main.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().single()
        // Throws if no child fragment has that status. requireArguments throws for a child that
        // has no arguments.
        fun list(status: Int) = page.childFragmentManager.fragments.first { it.requireArguments().getInt("status") == status }
            .requireView().findViewById<RecyclerView>(R.id.list_order)
        // Status 0 lists all three orders. Sorting makes the check ignore the order they arrive
        // in.
        Jobs.until { list(0).codes().sorted() == listOf("DD1001", "DD1002", "DD1003") }

        // Showing the page reloads every status tab.
        val loads = StandInServer.served("consignor/order/queryCargoOrderList")
        main.findViewById<View>(R.id.nav_order).performClick()
        // At least 8 more requests are required. Using >= lets extra loads pass as long as the
        // reloads happened.
        Jobs.until { StandInServer.served("consignor/order/queryCargoOrderList") >= loads + 8 }

        page.requireView().findViewById<TabLayout>(R.id.tab).getTabAt(1)!!.select()
        Jobs.until { list(1).codes() == listOf("DD1001") }
        // Child 0 is the first laid-out row, which the idle in codes() has already laid out.
        val row = list(1).getChildAt(0)
        assertEquals("DD1001", row.findViewById<TextView>(R.id.tv_id).text.toString())

        row.findViewById<View>(R.id.btn_connect).performClick()
        // The dial may be queued after a delay, so it is waited for. The track intent below is
        // popped at once.
        Jobs.until { started.peekNextStartedActivity() != null }
        val dial = started.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.dataString)

        row.findViewById<View>(R.id.btn_line).performClick()
        val track = started.nextStartedActivity
        assertEquals(ShipTrailActivity::class.java.name, track.component!!.className)
        // key_id carries the order's ship id and key_name the ship name. The fallback 0 makes a
        // missing id fail.
        assertEquals(1001L, track.getLongExtra("key_id", 0))
        assertEquals("江海1号", track.getStringExtra("key_name"))

        // Search: the bar's start button.
        (page.requireView().findViewById<ViewGroup>(R.id.toolbar).getChildAt(0)).performClick()
        // The toolbar click's intent is replayed into a SearchOrderActivity built here, because
        // Robolectric does not launch it.
        val search = Robolectric.buildActivity(SearchOrderActivity::class.java, started.nextStartedActivity).setup().get()
        search.findViewById<EditText>(R.id.et_search).setText("江海2号")
        search.findViewById<View>(R.id.tv_end).performClick()
        val found = search.findViewById<RecyclerView>(R.id.list_order)
        // Only the order on the searched ship matches, so the list holds exactly one code.
        Jobs.until { found.codes() == listOf("DD1002") }
        found.getChildAt(0).performClick()
        val detail = started.nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        // The detail is opened with that order's id, and the fallback 0 fails a missing extra.
        assertEquals(1002L, detail.getLongExtra("key_id", 0))
    }
}
