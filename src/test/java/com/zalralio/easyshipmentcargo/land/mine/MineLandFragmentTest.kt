/*
 * Checks the land user's ledger and payables screens reached from the mine tab: status pages, pay
 * and invoice filters, date filters, searches and detail screens. It also checks that leaving
 * payables while its requests are still held back does not crash. Pages are found by the status
 * int in each fragment's arguments rather than by pager position, and the list helper waits for
 * the expected row count. Filters chosen in popups or filter screens carry over as the pager
 * moves, so in the long test each count assumes the filters left by the step before.
 */
package com.zalralio.easyshipmentcargo.land.mine

import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.land.Screens.until
import com.zalralio.easyshipmentcargo.land.Screens.find
import com.zalralio.easyshipmentcargo.land.Screens.held
import com.zalralio.easyshipmentcargo.land.Screens.next
import com.zalralio.easyshipmentcargo.land.Screens.tap
import com.zalralio.easyshipmentcargo.land.main.MainLandActivity
import com.zalralio.easyshipmentcargo.land.mine.fragment.MineLandFragment
import com.zalralio.easyshipmentcargo.land.waybill.WaybillDetailActivity
import com.zalralio.easyshipmentcargo.mine.AccruedChargeDetailActivity
import com.zalralio.easyshipmentcargo.mine.AccruedChargeFilterActivity
import com.zalralio.easyshipmentcargo.mine.OrderParameterFilterActivity
import com.zalralio.easyshipmentcargo.mine.Screens.dates
import com.zalralio.easyshipmentcargo.mine.Screens.replies
import com.zalralio.easyshipmentcargo.mine.OrderChargesDetailActivity
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineLandFragmentTest {

    /** The list of the [status] page of [host]'s pager, once it holds [rows] rows. */
    private fun list(host: FragmentActivity, status: Int, rows: Int): RecyclerView {
        // Pager pages are created lazily, so the test waits until a fragment with this status
        // exists and has a view.
        until { host.supportFragmentManager.fragments.any { it.arguments?.getInt("status") == status && it.view != null } }
        val page = host.supportFragmentManager.fragments.first { it.arguments?.getInt("status") == status && it.view != null }
        val list = page.requireView().findViewById<RecyclerView>(R.id.list_order)
        // runCatching lets the wait time out quietly, so the assertEquals below reports the real
        // row count instead of a timeout.
        runCatching { until { list.adapter?.itemCount == rows } }
        assertEquals(rows, list.adapter?.itemCount)
        return list
    }

    /**
     * The last popup shown in the app, used for popups the activity does not expose.
     */
    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    @Test
    fun ledgerAndPayablesFilterSearchAndOpenTheirDetails() {
        Jobs.loggedIn(role = 2)
        val home = Robolectric.buildActivity(MainLandActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.nav_mine
        val menu = home.supportFragmentManager.fragments.first { it is MineLandFragment }.requireView().findViewById<RecyclerView>(R.id.rv_list)

        // Waybill ledger: every waybill, the completed tab, then the unpaid ones by the pay popup, under its own label.
        tap(menu, 1)
        val (_, ledger) = next(TruckOrderParameterActivity::class.java)
        list(ledger, 0, 3)
        // Pager page 6 holds the fragment with status 6, the completed tab, which lists one
        // waybill.
        ledger.findViewById<ViewPager>(R.id.pager).currentItem = 6
        val completed = list(ledger, 6, 1)
        assertEquals("已完成", completed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_status).text.toString())
        // A pay filter chosen on one page holds for the next: the page it switches to reloads with it.
        ledger.findViewById<View>(R.id.tv_pay_status).performClick()
        // popPay is private, so reflection reads it; the same popup is used again later to clear
        // the pay choice.
        val pop = TruckOrderParameterActivity::class.java.getDeclaredField("popPay").apply { isAccessible = true }.get(ledger) as PopupWindow
        // Pay row 1 is unpaid: the label changes, and page 0 then reloads with 2 of its 3
        // waybills.
        tap(find<RecyclerView>(pop.contentView)!!, 1)
        assertEquals("未付款", ledger.findViewById<TextView>(R.id.tv_pay_status).text.toString())
        ledger.findViewById<ViewPager>(R.id.pager).currentItem = 0
        list(ledger, 0, 2)
        ledger.findViewById<View>(R.id.tv_pay_status).performClick()
        // Pay row 0 clears the pay filter, so page 0 shows all three again.
        tap(find<RecyclerView>(pop.contentView)!!, 0)
        list(ledger, 0, 3)

        // Issued invoices only; then every invoice, completed in February.
        ledger.findViewById<View>(R.id.tv_invoice_status).performClick()
        val invoices = find<RecyclerView>(popup().contentView)!!
        // Invoice row 4 picks issued invoices, which leaves one waybill; row 0 then brings back
        // all three.
        tap(invoices, 4)
        assertEquals("已开票", ledger.findViewById<TextView>(R.id.tv_invoice_status).text.toString())
        list(ledger, 0, 1)
        ledger.findViewById<View>(R.id.tv_invoice_status).performClick()
        tap(invoices, 0)
        list(ledger, 0, 3)
        // A completion range from 2024-02-01 to 2024-02-28 set on the filter screen leaves one
        // waybill.
        dates(ledger, OrderParameterFilterActivity::class.java, R.id.rb_cost_time, intArrayOf(2024, 2, 1), intArrayOf(2024, 2, 28))
        list(ledger, 0, 1)

        ledger.findViewById<View>(R.id.iv_end).performClick()
        val (_, search) = next(TruckSearchOrderParameterActivity::class.java)
        search.findViewById<EditText>(R.id.et_search).setText("YD2002")
        search.findViewById<View>(R.id.tv_end).performClick()
        val found = search.findViewById<RecyclerView>(R.id.list_order)
        until { found.adapter?.itemCount == 1 }
        // Settled only: none; a new search clears that filter.
        search.findViewById<View>(R.id.tv_pay_status).performClick()
        // Pay row 3 matches nothing for YD2002, so the list is hidden; searching again must reset
        // the label to its default and show the row.
        tap(find<RecyclerView>(popup().contentView)!!, 3)
        until { found.visibility == View.GONE }
        search.findViewById<View>(R.id.tv_end).performClick()
        until { found.visibility == View.VISIBLE }
        assertEquals("支付状态", search.findViewById<TextView>(R.id.tv_pay_status).text.toString())
        tap(found, 0)
        // The row opens the charges detail with key_id 2002.
        assertEquals(2002L, next(OrderChargesDetailActivity::class.java).first.getLongExtra("key_id", 0))

        // Payables: the unpaid tab, the waybill of a bill, and a search to its detail.
        tap(menu, 2)
        val (_, payables) = next(TruckAccruedChargeActivity::class.java)
        // Payables pages map to statuses: page 0 is -1 with 2 bills, page 1 is 0 (unpaid) and page
        // 2 is 1 (paid), one bill each.
        list(payables, -1, 2)
        payables.findViewById<ViewPager>(R.id.pager).currentItem = 1
        val unpaid = list(payables, 0, 1)
        unpaid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_more).performClick()
        // tv_more on the unpaid bill opens its waybill detail with order_id 2001.
        assertEquals(2001L, next(WaybillDetailActivity::class.java).first.getLongExtra("order_id", 0))
        payables.findViewById<ViewPager>(R.id.pager).currentItem = 2
        val paid = list(payables, 1, 1)
        assertEquals("已支付", paid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_status).text.toString())
        payables.findViewById<View>(R.id.iv_end).performClick()
        val (_, billSearch) = next(TruckSearchAccruedChargeActivity::class.java)
        billSearch.findViewById<EditText>(R.id.et_search).setText("YD2002")
        billSearch.findViewById<View>(R.id.tv_end).performClick()
        val bills = billSearch.findViewById<RecyclerView>(R.id.list_order)
        until { bills.adapter?.itemCount == 1 }
        tap(bills, 0)
        assertEquals(4002L, next(AccruedChargeDetailActivity::class.java).first.getLongExtra("key_id", 0))

        // Paid on 6 March: of all bills, the one paid then.
        dates(payables, AccruedChargeFilterActivity::class.java, R.id.rb_pay_time, intArrayOf(2024, 3, 6), intArrayOf(2024, 3, 6))
        payables.findViewById<ViewPager>(R.id.pager).currentItem = 0
        list(payables, -1, 1)
    }

    @Test
    fun billSearchAfterAStatusTabListsEveryStatusAgain() {
        Jobs.loggedIn(role = 2)
        val search = Robolectric.buildActivity(TruckSearchAccruedChargeActivity::class.java).setup().get()
        val bills = search.findViewById<RecyclerView>(R.id.list_order)
        search.findViewById<View>(R.id.tv_end).performClick()
        // An empty search lists both bills; selecting tab 2 must narrow the list to one.
        until { bills.adapter?.itemCount == 2 }
        replies(bills, 1) { search.findViewById<TabLayout>(R.id.tab).getTabAt(2)!!.select() }
        assertEquals(1, bills.adapter?.itemCount)
        // A new search moves the strip back to all, and lists all.
        replies(bills, 1) { search.findViewById<View>(R.id.tv_end).performClick() }
        assertEquals(2, bills.adapter?.itemCount)
    }

    @Test
    fun payablesLeftBeforeTheirListsArriveDoNotCrash() {
        Jobs.loggedIn(role = 2)
        val bills = "app/consignor/order/queryCargoOwnerPayableListForTruck"
        // Earlier requests to this path are counted first, so the target is three more, one per
        // payables page.
        val asked = StandInServer.served(bills)
        assertEquals(emptyList<Throwable>(), held(bills, asked + 3) {
            val payables = Robolectric.buildActivity(TruckAccruedChargeActivity::class.java).setup()
            // The screen is destroyed only after all three pages have views but while the replies
            // are still held back, so they arrive after the fragments are gone; nothing may reach
            // the uncaught handler.
            until { payables.get().supportFragmentManager.fragments.count { it.view != null } == 3 }
            payables.pause().stop().destroy()
        })
    }
}
