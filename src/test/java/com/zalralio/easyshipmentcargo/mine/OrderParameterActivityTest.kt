/*
 * Tests the order-charges ledger. Its tabs hold OrderParameterFragment lists keyed by status, with
 * popup filters for pay and invoice status and a cost-time date filter. The test also covers the
 * search screen and the charges detail with its invoice request. popup() opens a filter, takes the
 * newest popup window from the application shadow and may click one of its rows. highlighted()
 * finds the selected rows by their text color. Filters chosen on one tab carry over to the others.
 */
package com.zalralio.easyshipmentcargo.mine

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.mine.Screens.confirm
import com.zalralio.easyshipmentcargo.mine.Screens.next
import com.zalralio.easyshipmentcargo.mine.Screens.rows
import com.zalralio.easyshipmentcargo.mine.fragment.OrderParameterFragment
import com.zalralio.easyshipmentcargo.order.OrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class OrderParameterActivityTest {

    /**
     * Keeps the first DD number in each row, sorted, so row order does not matter.
     */
    private fun codes(rows: List<String>) = rows.mapNotNull { Regex("DD\\d+").find(it)?.value }.sorted()

    /**
     * The list of the fragment whose status argument equals status. first throws if no such
     * fragment is attached.
     */
    private fun OrderParameterActivity.list(status: Int): RecyclerView = supportFragmentManager.fragments
        .filterIsInstance<OrderParameterFragment>().first { it.requireArguments().getInt("status") == status }
        .requireView().findViewById(R.id.list_order)

    private fun OrderParameterActivity.page(status: Int): List<String> = codes(rows(list(status)))

    /** Opens a filter popup from [label] and picks row [i]; gives the popup's rows. */
    private fun popup(screen: Activity, label: Int, i: Int? = null): RecyclerView {
        screen.findViewById<View>(label).performClick()
        // latestPopupWindow is the popup opened by the click just made, and its list has the id
        // rv.
        val rv = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv)
        // Settles before clicking, so the popup's rows are laid out and row i exists.
        Screens.settle()
        i?.let { Screens.click(rv, it) }
        return rv
    }

    /**
     * Indices of laid-out rows whose name text has exactly this color.
     */
    private fun highlighted(rv: RecyclerView) = (0 until rv.childCount).filter {
        rv.getChildAt(it).findViewById<TextView>(R.id.name).currentTextColor == Color.parseColor("#FB7613") }

    @Test
    fun ledgerByTabPayInvoiceDateAndSearch() {
        Jobs.loggedIn(1)
        val ledger = Robolectric.buildActivity(OrderParameterActivity::class.java).setup().get()
        // Tab 0 lists all three orders.
        Jobs.until { ledger.page(0) == listOf("DD1001", "DD1002", "DD1003") }
        ledger.findViewById<TabLayout>(R.id.tab).getTabAt(2)!!.view.performClick()
        // Tab 2 lists only the one order with that status.
        Jobs.until { ledger.page(2) == listOf("DD1002") }

        // A pay filter chosen on one tab holds for the next: the tab it switches to reloads with it.
        popup(ledger, R.id.tv_pay_status, 3)
        assertEquals("已结清", ledger.findViewById<TextView>(R.id.tv_pay_status).text.toString())
        ledger.findViewById<TabLayout>(R.id.tab).getTabAt(0)!!.view.performClick()
        // Switching tabs reloads tab 0 with the pay filter still applied, leaving only the settled
        // order.
        Jobs.until { ledger.page(0) == listOf("DD1003") }
        popup(ledger, R.id.tv_pay_status, 1)
        assertEquals("未付款", ledger.findViewById<TextView>(R.id.tv_pay_status).text.toString())
        Jobs.until { ledger.page(0) == listOf("DD1001", "DD1002") }
        // Row 0 clears the pay filter, so all three orders return.
        popup(ledger, R.id.tv_pay_status, 0)
        Jobs.until { ledger.page(0) == listOf("DD1001", "DD1002", "DD1003") }
        // The invoice filter's row 1 brings one reply, and all three orders still match it.
        Screens.replies(ledger.list(0), 1) { popup(ledger, R.id.tv_invoice_status, 1) }
        assertEquals("未开票", ledger.findViewById<TextView>(R.id.tv_invoice_status).text.toString())
        assertEquals(listOf("DD1001", "DD1002", "DD1003"), ledger.page(0))

        // Cost time in February: only the completed order.
        Screens.dates(ledger, OrderParameterFilterActivity::class.java, R.id.rb_cost_time, intArrayOf(2024, 2, 1), intArrayOf(2024, 2, 28))
        Jobs.until { ledger.page(0) == listOf("DD1003") }

        // Search: a new search resets the pay filter and its popup's highlight.
        ledger.findViewById<View>(R.id.iv_end).performClick()
        val search = next(SearchOrderParameterActivity::class.java)
        search.findViewById<EditText>(R.id.et_search).setText("DD100")
        search.findViewById<View>(R.id.tv_end).performClick()
        // The search matches all three orders. The pay popup then narrows the list and a new
        // search resets it.
        Jobs.until { codes(search.rows(R.id.list_order)) == listOf("DD1001", "DD1002", "DD1003") }
        popup(search, R.id.tv_pay_status, 3)
        Jobs.until { codes(search.rows(R.id.list_order)) == listOf("DD1003") }
        search.findViewById<View>(R.id.tv_end).performClick()
        Jobs.until { codes(search.rows(R.id.list_order)).size == 3 }
        // The pay label returns to its default text.
        assertEquals("支付状态", search.findViewById<TextView>(R.id.tv_pay_status).text.toString())
        // Reopening the popup shows only row 0 highlighted. The popup is dismissed next so it does
        // not stay open over the later clicks.
        assertEquals(listOf(0), highlighted(popup(search, R.id.tv_pay_status)))
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()

        // The charges of an unpaid order refuse an invoice; a settled one applies for it.
        val list = search.findViewById<RecyclerView>(R.id.list_order)
        // Finds the row by order code, because the list's order is not fixed. indexOfFirst returns
        // -1 if no row matches.
        Screens.click(list, Screens.rows(list).indexOfFirst { it.contains("DD1001") })
        val unpaid = next(OrderChargesDetailActivity::class.java)
        Jobs.until { unpaid.findViewById<TextView>(R.id.tv_pay_status).text.toString() == "未付款" }
        unpaid.findViewById<View>(R.id.tv_apply).performClick()
        // Unpaid charges refuse the invoice with a toast, and no dialog opens.
        assertEquals("请将订单费用结清后，再申请开票", ShadowToast.getTextOfLatestToast())
        unpaid.findViewById<View>(R.id.cl_order).performClick()
        val order = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        // The order row opens the order's detail with that order's id.
        assertEquals(1001L, order.getLongExtra("key_id", 0))

        Screens.click(list, Screens.rows(list).indexOfFirst { it.contains("DD1003") })
        val settled = next(OrderChargesDetailActivity::class.java)
        Jobs.until { settled.findViewById<TextView>(R.id.tv_pay_status).text.toString() == "已结清" }
        // The settled order has no invoice yet.
        assertEquals("未开票", settled.findViewById<TextView>(R.id.tv_settle_flag).text.toString())
        settled.findViewById<View>(R.id.tv_apply).performClick()
        confirm()
        // After confirming, the flag shows that the review is pending.
        Jobs.until { settled.findViewById<TextView>(R.id.tv_settle_flag).text.toString() == "开票审核中" }
        // The apply button is hidden, so a second request cannot be made.
        assertEquals(View.GONE, settled.findViewById<View>(R.id.tv_apply).visibility)
    }
}
