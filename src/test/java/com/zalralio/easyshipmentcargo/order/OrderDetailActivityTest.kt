/*
 * Robolectric tests that drive the order detail screen against StandInServer for orders 1001, 1002
 * and 1003, through its info and loading tabs, the screens those open, contract signing and
 * screens torn down before a reply arrives. detail builds the screen. tab finds a fragment's view,
 * and next builds whatever screen the last click started. settle advances the main looper by 100
 * ms, so most waits call it inside Jobs.until to let posted layout work run between checks. Each
 * test first calls Jobs.loggedIn(1), and every expected file URL is built on the string
 * StandInServer.start() returns.
 */
package com.zalralio.easyshipmentcargo.order

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.barteksc.pdfviewer.PDFView
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.ContractInfo
import com.zalralio.easyshipmentcargo.model.RequestWithId
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.PhotoViewActivity
import com.zalralio.easyshipmentcargo.global.VideoActivity
import com.zalralio.easyshipmentcargo.order.fragment.LoadStatusFragment
import com.zalralio.easyshipmentcargo.order.fragment.OrderInfoFragment
import com.zalralio.easyshipmentcargo.order.fragment.StateOrderFragment
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {

    /**
     * Advances the main looper clock by 100 ms and runs every task due by then, including delayed
     * posts such as RecyclerView layout passes.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Opens the screen the last click started, checking it is [type]. */
    private fun <T : Activity> next(type: Class<T>): T {
        // nextStartedActivity removes the intent it returns, so successive calls walk through the
        // started screens in order, and a start left unconsumed makes the following check fail.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The intent must name an explicit component, or the !! throws.
        assertEquals(type.name, intent.component!!.className)
        // setup takes the new screen through create, start and resume, so it loads its data the
        // way it would when opened for real.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * The order id travels under "key_id" as a Long; 1001L and 1002L must stay Long for the screen
     * to read them.
     */
    private fun detail(id: Long) = Robolectric.buildActivity(OrderDetailActivity::class.java,
        Intent().putExtras(bundleOf("key_id" to id))).setup().get()

    /**
     * single() throws when zero or several fragments of type F are attached, and requireView
     * throws before the fragment has a view, so the tab must already be selected.
     */
    private inline fun <reified F : Fragment> OrderDetailActivity.tab(): View =
        supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()

    /** The text of view [id]; "null" while the row that holds it is not bound yet. */
    private fun View.text(id: Int) = findViewById<TextView?>(id)?.text.toString()

    /**
     * Order 1001 has no invoice, so its invoice link stays hidden; order 1002 is signed and shows
     * 120000.0 as a Double followed by 元.
     */
    @Test
    fun orderInfoCopiesTheNumberAndLinksInvoicesOnlyWhenInvoiced() {
        Jobs.loggedIn(1)
        val none = detail(1001).tab<OrderInfoFragment>()
        // Waiting for the order code waits for the detail reply to be bound, since the code is
        // only set from it.
        Jobs.until { none.text(R.id.tv_code) == "DD1001" }
        assertEquals(View.GONE, none.findViewById<View>(R.id.check_invoice).visibility)

        val activity = detail(1002)
        val info = activity.tab<OrderInfoFragment>()
        Jobs.until { info.text(R.id.tv_code) == "DD1002" }
        assertEquals("已签署", info.text(R.id.tv_status))
        assertEquals("120000.0元", info.text(R.id.tv_leftAmount))
        info.findViewById<View>(R.id.btn_copy).performClick()
        val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("DD1002", clip.primaryClip!!.getItemAt(0).text)
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast())

        info.findViewById<View>(R.id.check_invoice).performClick()
        // The invoice list loads after the screen starts, so each retry below settles the looper
        // before it reads the first row.
        val invoices = next(InvoiceActivity::class.java).findViewById<RecyclerView>(R.id.list_invoice)
        Jobs.until { settle(); invoices.getChildAt(0)?.text(R.id.tv_code) == "FP0001" }
        invoices.getChildAt(0).findViewById<View>(R.id.btn_pay).performClick()
        // The invoice picture screen receives the full image URL, the server prefix plus the file
        // path, under "key_data".
        assertEquals(StandInServer.start() + "files/invoice-1.jpg", next(InvoicePicActivity::class.java).intent.getStringExtra("key_data"))

        info.findViewById<View>(R.id.btn_trail).performClick()
        // 0 is the fallback, so a missing id fails the check rather than matching.
        assertEquals(1002L, next(ShipTrailActivity::class.java).intent.getLongExtra("key_id", 0))
    }

    @Test
    fun loadingFlowShowsItsPhotosAndVideos() {
        Jobs.loggedIn(1)
        val activity = detail(1002)
        // Tab 1 holds LoadStatusFragment; selecting it is what creates the fragment that tab()
        // then looks up.
        activity.findViewById<TabLayout>(R.id.tab).getTabAt(1)!!.select()
        val flow = activity.tab<LoadStatusFragment>().findViewById<RecyclerView>(R.id.list_flow)
        // The first flow row only counts as bound once its tv_spe view exists.
        Jobs.until { settle(); flow.getChildAt(0)?.findViewById<View>(R.id.tv_spe) != null }
        val step = flow.getChildAt(0)
        assertEquals("实装量：1998.5吨 包装规则：散装", step.text(R.id.tv_spe))
        assertEquals("装货完成", step.text(R.id.tv_info))
        val media = step.findViewById<RecyclerView>(R.id.list_media)
        // The media list inside the row needs its own layout pass before its children exist.
        settle()
        media.getChildAt(0).findViewById<View>(R.id.iv_photo).performClick()
        assertEquals(listOf(StandInServer.start() + "files/load-1002.jpg"),
            next(PhotoViewActivity::class.java).intent.getStringArrayListExtra("key_data"))
        // The video is read straight from the started intent instead of through next(), so
        // VideoActivity is never built; its URL travels under "url" rather than "key_data".
        media.getChildAt(1).findViewById<View>(R.id.iv_video).performClick()
        val video = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals(StandInServer.start() + "files/load-1002.mp4", video.getStringExtra("url"))
    }

    @Test
    fun loadingRecordsLeadToReleasesAndPaymentsToTheirProof() {
        Jobs.loggedIn(1)
        val activity = detail(1002)
        activity.findViewById<View>(R.id.btn_load_detail).performClick()
        val load = next(LoadDetailActivity::class.java)
        val releases = load.findViewById<RecyclerView>(R.id.list_release)
        // Exactly two release rows mark the release list as loaded.
        Jobs.until { settle(); releases.childCount == 2 }
        // Runs every task posted with a delay of up to 3 s before the header totals are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Weights are shown with three decimals, so the planned 2000 reads as "2000.000"; the
        // header views are looked up in the whole window.
        assertEquals("2000.000", load.window.decorView.text(R.id.tv_planQuality))
        assertEquals("1998.500", load.window.decorView.text(R.id.tv_actualLoadQuality))
        assertEquals("800.000", load.window.decorView.text(R.id.tv_total_release))
        // The second of the order's two releases: its own detail, not the order's first.
        releases.getChildAt(1).findViewById<View>(R.id.tv_check).performClick()
        val release = next(ReleaseActivity::class.java)
        // The receiver's name appears only after the release's own detail reply has been bound.
        Jobs.until { release.window.decorView.text(R.id.tv_person) == "周收货" }
        assertEquals("沪B67890", release.window.decorView.text(R.id.tv_car))
        assertEquals("300.0吨", release.window.decorView.text(R.id.tv_weight))

        activity.findViewById<View>(R.id.btn_pay_list).performClick()
        val pays = next(PayListActivity::class.java).findViewById<RecyclerView>(R.id.list_pay)
        // The lookup is null-safe at each step, so an unbound row keeps the wait going instead of
        // throwing.
        Jobs.until { settle(); pays.getChildAt(0)?.findViewById<TextView>(R.id.tv_code)?.text == "FY1002" }
        pays.getChildAt(0).performClick()
        val proof = next(PayPicActivity::class.java).findViewById<RecyclerView>(R.id.list_pay_pic)
        settle()
        proof.getChildAt(0).findViewById<View>(R.id.iv_photo).performClick()
        assertEquals(listOf(StandInServer.start() + "files/voucher-1002.jpg"),
            next(PhotoViewActivity::class.java).intent.getStringArrayListExtra("key_data"))
    }

    /**
     * Depth-first search that returns the first EditText at or under this view, or null when there
     * is none.
     */
    private fun View.editText(): EditText? =
        this as? EditText ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }

    /** Types the code into the dialog the sign button opened and confirms it. */
    private fun answer(code: (String) -> String) {
        // Waits both for the server to record an SMS code for Jobs.PHONE and for the code dialog
        // to be showing, since either may come first.
        Jobs.until { StandInServer.lastSmsCode(Jobs.PHONE) != null && (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // code maps the real code to the text typed: { "1" } types a wrong code and { it } types
        // the right one.
        dialog.window!!.decorView.editText()!!.setText(code(StandInServer.lastSmsCode(Jobs.PHONE)!!))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Reads the status from the server, not from the screen; the !! fails the test when no
     * contract comes back.
     */
    private fun contractStatus(id: Long) = Jobs.await<ContractInfo?> { HttpUtils.getContract(RequestWithId(id), it) }!!.status

    @Test
    fun contractIsSignedWithTheTextedCodeAndOnlyWhileUnsigned() {
        Jobs.loggedIn(1)
        // The controller is kept so the screen can be paused and resumed later, which makes it
        // reload the order.
        val screen = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtras(bundleOf("key_id" to 1001L))).setup()
        val info = screen.get().tab<OrderInfoFragment>()
        // The label 签署合同 shows that the contract is still unsigned.
        Jobs.until { info.text(R.id.btn_check) == "签署合同" }
        info.findViewById<View>(R.id.btn_check).performClick()
        // The contract screen starts only after a reply, so the test waits until a start is queued
        // before next() reads it.
        Jobs.until { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val contract = next(ContractActivity::class.java)
        val pdf = contract.findViewById<PDFView>(R.id.pfd_view)
        // pdf.file stays null until the download has finished.
        Jobs.until { pdf.file != null }
        assertEquals("%PDF", pdf.file!!.readText().take(4))
        // Signing changes the contract under the same URL; the copy kept now stands for the unsigned text.
        pdf.file!!.writeText("unsigned")
        val sign = contract.findViewById<View>(R.id.btn_sign)
        assertEquals(View.VISIBLE, sign.visibility)

        sign.performClick()
        // A wrong code gives the 验证码错误 toast and leaves the status at 1.
        answer { "1" }
        Jobs.until { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertEquals(1, contractStatus(1001))

        sign.performClick()
        // The right code gives 签章成功, closes the contract screen and moves the status from 1 to 2.
        answer { it }
        Jobs.until { ShadowToast.getTextOfLatestToast() == "签章成功" }
        assertTrue(contract.isFinishing)
        assertEquals(2, contractStatus(1001))

        // Pausing and resuming reloads the info tab, which then shows 已签署.
        screen.pause().resume()
        Jobs.until { info.text(R.id.tv_status) == "已签署" }
        info.findViewById<View>(R.id.btn_check).performClick()
        Jobs.until { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val signed = next(ContractActivity::class.java)
        // A signed contract hides the sign button.
        assertEquals(View.GONE, signed.findViewById<View>(R.id.btn_sign).visibility)
        val shown = signed.findViewById<PDFView>(R.id.pfd_view)
        Jobs.until { shown.file != null }
        // The file starts with %PDF again rather than the "unsigned" text written earlier, so the
        // signed contract was fetched anew rather than read from the overwritten copy.
        assertEquals("%PDF", shown.file!!.readText().take(4))
    }

    /** Replies the app has handled on the main thread so far. */
    private fun replies() = ShadowLog.getLogsForTag("YchNetwork").count { it.msg == "onComplete" }

    /** Runs [step] while the server holds its request, then [leave]; lets the one reply arrive. */
    private fun replyAfterLeaving(step: () -> Unit, leave: () -> Unit) {
        // Counts the onComplete lines logged before the step, so exactly one new reply can be
        // waited for.
        val done = replies()
        // leave runs inside the same lock as step, so the screen is torn down before the held
        // reply can be answered.
        synchronized(StandInServer) { step(); leave() }
        // Waits for exactly one more completed reply, the one that arrives at a screen that is
        // already gone.
        Jobs.until { replies() == done + 1 }
    }

    @Test
    fun tabsLeftBeforeTheirReplyTakeItWithoutAView() {
        Jobs.loggedIn(1)
        // Tab 0 loads during setup itself, so it is left within the hold; tabs 1 to 3 first let
        // the setup reply land, then hold the request their selection sends.
        for (tab in 0..3) {
            val screen = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtras(bundleOf("key_id" to 1002L)))
            if (tab == 0) replyAfterLeaving({ screen.setup() }) { screen.pause().stop().destroy() }
            else {
                val done = replies()
                screen.setup()
                Jobs.until { replies() == done + 1 }
                replyAfterLeaving({ screen.get().findViewById<TabLayout>(R.id.tab).getTabAt(tab)!!.select() }) { screen.pause().stop().destroy() }
            }
        }
        // A status tab of the orders list, on a bare host
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // commitNow attaches the list fragment at once, so its request goes out while the lock is
        // still held.
        replyAfterLeaving({
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, StateOrderFragment.newInstance(0)).commitNow()
        }) { host.pause().stop().destroy() }
        // A handler that throws on a reply is caught and logged as retrofit_error, not rethrown here
        assertEquals(listOf<String>(), ShadowLog.getLogsForTag("YchNetwork").map { it.msg }.filter { it.startsWith("retrofit_error") })
    }

    /**
     * Order 1003 has a signed paper contract: the button reads 查看合同 and opens the photo contract
     * screen without a sign button.
     */
    @Test
    fun signedPaperContractShowsItsPhotosWithoutTheSignButton() {
        Jobs.loggedIn(1)
        val paper = detail(1003).tab<OrderInfoFragment>()
        Jobs.until { paper.text(R.id.tv_code) == "DD1003" }
        assertEquals("查看合同", paper.text(R.id.btn_check))
        paper.findViewById<View>(R.id.btn_check).performClick()
        Jobs.until { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(View.GONE, next(PhotoContractActivity::class.java).findViewById<View>(R.id.btn_sign).visibility)
    }
}
