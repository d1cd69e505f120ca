/*
 * Walks the charge-bill screens: the tabs, each holding a list fragment keyed by a status
 * argument, the search screen with its own tabs, a date filter, the bill detail and its voucher
 * picture. Row texts come from Screens.rows and child screens from Screens.next. codes() reduces
 * row texts to sorted bill numbers, so the checks ignore the other text in a row and the row
 * order. Activity launches with no screen built are read from the application shadow.
 */
package com.zalralio.easyshipmentcargo.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.mine.Screens.next
import com.zalralio.easyshipmentcargo.mine.Screens.rows
import com.zalralio.easyshipmentcargo.mine.fragment.AccruedChargeListFragment
import com.zalralio.easyshipmentcargo.order.OrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccruedChargeActivityTest {

    /**
     * Keeps the first FY number found in each row and drops rows that contain none. The result is
     * sorted, so row order does not matter.
     */
    private fun codes(rows: List<String>) = rows.mapNotNull { Regex("FY\\d+").find(it)?.value }.sorted()

    /**
     * Picks the list fragment whose status argument equals status. first throws if no such
     * fragment is attached.
     */
    private fun AccruedChargeActivity.page(status: Int): List<String> = codes(rows(supportFragmentManager.fragments
        .filterIsInstance<AccruedChargeListFragment>().first { it.requireArguments().getInt("status") == status }
        .requireView().findViewById(R.id.list_order)))

    /**
     * Pops from the application shadow, so launches from the detail screen are seen without
     * building that screen.
     */
    private fun nextIntent() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun billsByTabFilterAndSearchWithTheirDetailAndVoucher() {
        Jobs.loggedIn(1)
        val bills = Robolectric.buildActivity(AccruedChargeActivity::class.java).setup().get()
        // Status -1 holds both bills.
        Jobs.until { bills.page(-1) == listOf("FY3001", "FY3002") }
        // Tab 1 shows the status 0 list and tab 2 the status 1 list, so each status is one less
        // than its tab index.
        bills.findViewById<TabLayout>(R.id.tab).getTabAt(1)!!.view.performClick()
        Jobs.until { bills.page(0) == listOf("FY3001") }
        bills.findViewById<TabLayout>(R.id.tab).getTabAt(2)!!.view.performClick()
        Jobs.until { bills.page(1) == listOf("FY3002") }

        bills.findViewById<View>(R.id.iv_end).performClick()
        val search = next(SearchAccruedChargeActivity::class.java)
        search.findViewById<EditText>(R.id.et_search).setText("FY")
        search.findViewById<View>(R.id.tv_end).performClick()
        // The search matches both bill numbers. Its tab 1 then narrows the list to one bill, as on
        // the main screen.
        Jobs.until { codes(search.rows(R.id.list_order)) == listOf("FY3001", "FY3002") }
        search.findViewById<TabLayout>(R.id.tab).getTabAt(1)!!.view.performClick()
        Jobs.until { codes(search.rows(R.id.list_order)) == listOf("FY3001") }
        // A new search starts from the "全部" tab (one reply), and lists all again (the other).
        Screens.replies(search.findViewById(R.id.list_order), 2) { search.findViewById<View>(R.id.tv_end).performClick() }
        // The tab is back on position 0, reset by the new search.
        assertEquals(0, search.findViewById<TabLayout>(R.id.tab).selectedTabPosition)
        assertEquals(listOf("FY3001", "FY3002"), codes(search.rows(R.id.list_order)))

        // Paid on 6 March.
        Screens.dates(search, AccruedChargeFilterActivity::class.java, R.id.rb_pay_time, intArrayOf(2024, 3, 6), intArrayOf(2024, 3, 6))
        Jobs.until { codes(search.rows(R.id.list_order)) == listOf("FY3002") }

        // Opens the detail of the one remaining bill.
        Screens.click(search.findViewById<RecyclerView>(R.id.list_order), 0)
        val detail = next(AccruedChargeDetailActivity::class.java)
        // Waits for the detail reply to fill the pay status, and then checks the order it belongs
        // to.
        Jobs.until { detail.findViewById<TextView>(R.id.tv_pay_status).text.toString() == "已支付" }
        assertEquals("DD1002", detail.findViewById<TextView>(R.id.tv_order_code).text.toString())
        detail.findViewById<View>(R.id.ll_order).performClick()
        val order = nextIntent()
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        // The order row opens the order's detail with that order's id. The fallback 0 fails a
        // missing extra.
        assertEquals(1002L, order.getLongExtra("key_id", 0))
        detail.findViewById<View>(R.id.iv_end).performClick()
        // The dial intent may be queued later, so it is waited for before being popped.
        Jobs.until { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_DIAL, nextIntent().action)

        detail.findViewById<View>(R.id.ll_voucher_pic).performClick()
        val pic = next(ShowPicActivity::class.java)
        // The voucher screen's pager holds one page, one for each voucher image of this bill.
        assertEquals(1, pic.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
    }
}
