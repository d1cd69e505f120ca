/*
 * Robolectric tests of the land waybill flows: the status tabs and search of the waybill list, and
 * the detail screen with its info, contract-and-fund, handling and transportation pages. Every
 * test logs in with role 2. It then either opens the detail through detail(), which passes
 * order_id in the intent, or navigates there from MainLandActivity. page() waits for a fragment of
 * the requested type that has a view and returns the last such fragment, because a reload of the
 * detail builds new page fragments. Screen results are cross-checked against server state read
 * back through HttpUtils with Jobs.await, and against StandInServer request counts.
 */
package com.zalralio.easyshipmentcargo.land.waybill

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.land.Screens.until
import com.zalralio.easyshipmentcargo.global.PhotoViewActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.Screens
import com.zalralio.easyshipmentcargo.land.Screens.back
import com.zalralio.easyshipmentcargo.land.Screens.confirm
import com.zalralio.easyshipmentcargo.land.Screens.find
import com.zalralio.easyshipmentcargo.land.Screens.held
import com.zalralio.easyshipmentcargo.land.Screens.next
import com.zalralio.easyshipmentcargo.land.Screens.started
import com.zalralio.easyshipmentcargo.land.Screens.tap
import com.zalralio.easyshipmentcargo.land.main.MainLandActivity
import com.zalralio.easyshipmentcargo.land.waybill.fragment.ContractFundInfoFragment
import com.zalralio.easyshipmentcargo.land.waybill.fragment.HandlingInfoFragment
import com.zalralio.easyshipmentcargo.land.waybill.fragment.TransportationFragment
import com.zalralio.easyshipmentcargo.land.waybill.fragment.WayBillFragment
import com.zalralio.easyshipmentcargo.land.waybill.fragment.WayBillListFragment
import com.zalralio.easyshipmentcargo.land.waybill.fragment.WaybillInfoFragment
import com.zalralio.easyshipmentcargo.event.Events
import com.zalralio.easyshipmentcargo.event.MessageEvent
import com.zalralio.easyshipmentcargo.model.ConfirmOrderTruckRequest
import com.zalralio.easyshipmentcargo.model.OrderTruckInfoGoodsDetailResponse
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.model.TruckOrderContractAndCostResponse
import com.zalralio.standin.StandInServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WaybillDetailActivityTest {

    /**
     * Builds WaybillDetailActivity through setup() with the order id in the order_id extra and
     * returns the activity, so a test starts on the detail without going through the list.
     */
    private fun detail(id: Long) = Robolectric.buildActivity(WaybillDetailActivity::class.java,
        Intent().putExtra("order_id", id)).setup().get()

    /** The view of the live [T] page of [host]. */
    private inline fun <reified T : Fragment> page(host: FragmentActivity): View {
        // The page may not have a view yet, so the wait comes first. last rather than first picks
        // the newest instance when a reload has left older fragments of the same type in the
        // manager.
        until { host.supportFragmentManager.fragments.any { it is T && it.view != null } }
        return host.supportFragmentManager.fragments.last { it is T && it.view != null }.requireView()
    }

    /**
     * Reads the contract-and-cost record of order id back from the server through Jobs.await; the
     * non-null assertion fails the test if the reply is null.
     */
    private fun contract(id: Long) =
        Jobs.await<TruckOrderContractAndCostResponse?> { HttpUtils.getTruckOrderContractAndCost(RequestWithId(id), it) }!!

    @Test
    fun waybillTabsListByStatusAndSearchOpensTheDetail() {
        Jobs.loggedIn(role = 2)
        val home = Robolectric.buildActivity(MainLandActivity::class.java).setup().get()
        home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavView)
            .selectedItemId = R.id.nav_waybill
        val bills = home.supportFragmentManager.fragments.first { it is WayBillFragment }
        // Page index 6 is expected to hold the list fragment whose arguments carry status 6. The
        // wait matches on that argument rather than on the pager position.
        bills.requireView().findViewById<ViewPager>(R.id.vp).currentItem = 6
        until { bills.childFragmentManager.fragments.any { it.arguments?.getInt("status") == 6 && it.view != null } }
        val done = bills.childFragmentManager.fragments.first { it is WayBillListFragment && it.arguments?.getInt("status") == 6 }
        val list = done.requireView().findViewById<RecyclerView>(R.id.rv_list)
        // That status list must hold exactly one waybill, and tapping it must start
        // WaybillDetailActivity.
        until { list.adapter?.itemCount == 1 }
        tap(list, 0)
        val (_, finished) = next(WaybillDetailActivity::class.java)
        // next() yields the started intent and the built activity; only the activity is kept here.
        // The wait ends when the loaded order shows the expected status text.
        until { finished.findViewById<TextView>(R.id.tv_order_status).text == "已完成" }
        val info = page<WaybillInfoFragment>(finished)
        // The copy control must put the waybill number on the clipboard. The consignee phone must
        // start an intent whose data is a tel: URI.
        info.findViewById<View>(R.id.tv_copy).performClick()
        assertEquals("HY1", com.blankj.utilcode.util.ClipboardUtils.getText().toString())
        info.findViewById<View>(R.id.tv_consignee_phone).performClick()
        assertEquals("tel:13600000001", started().dataString)

        // The first child of the list toolbar opens WaybillSearchActivity. The query goes into the
        // EditText found inside the search toolbar and is submitted through tv_end.
        bills.requireView().findViewById<ViewGroup>(R.id.toolbar).getChildAt(0).performClick()
        val (_, search) = next(WaybillSearchActivity::class.java)
        find<EditText>(search.findViewById(R.id.toolbar))!!.setText("水泥")
        search.findViewById<View>(R.id.tv_end).performClick()
        val found = search.findViewById<RecyclerView>(R.id.rv_list)
        until { found.adapter?.itemCount == 1 }
        tap(found, 0)
        val (open, _) = next(WaybillDetailActivity::class.java)
        // The search hit must open order 2002, checked through the intent extra rather than the
        // screen.
        assertEquals(2002L, open.getLongExtra("order_id", 0))
    }

    @Test
    fun detailSignsTheContractWithTheSmsCodeConfirmsRecordsAndShowsTheTrack() {
        Jobs.loggedIn(role = 2)
        val host = detail(2001)
        until { host.findViewById<TextView>(R.id.tv_order_status).text == "待签章" }
        // Order 2001 must open with the status text above and with the ViewPager already moved to
        // index 3.
        assertEquals(3, host.findViewById<ViewPager>(R.id.vp).currentItem)

        // Signing: the contract screen, the SMS code, then the detail reloads.
        host.findViewById<View>(R.id.bt_complete).performClick()
        val (_, bills) = next(BillsDetailActivity::class.java)
        until { bills.findViewById<com.github.barteksc.pdfviewer.PDFView>(R.id.pfd_view).file != null }
        // Signing changes the contract under the same URL; the copy kept now stands for the unsigned text.
        bills.findViewById<com.github.barteksc.pdfviewer.PDFView>(R.id.pfd_view).file!!.writeText("unsigned")
        bills.findViewById<View>(R.id.tv_sign).performClick()
        // The wait needs both an SMS code recorded by StandInServer for Jobs.PHONE and the
        // AlertDialog the code is typed into.
        until { StandInServer.lastSmsCode(Jobs.PHONE) != null && ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        find<EditText>(ShadowDialog.getLatestDialog().window!!.decorView)!!.setText(StandInServer.lastSmsCode(Jobs.PHONE))
        confirm()
        // confirm() submits the code. BillsDetailActivity finishing, together with contract status
        // 2 on the server, shows the signature went through.
        until { bills.isFinishing }
        assertEquals(2, contract(2001).status)
        // page() is asked again on every step because the detail reloads after signing, and the
        // fragment held earlier may be stale.
        until { page<ContractFundInfoFragment>(host).findViewById<TextView>(R.id.tv_bill_status).text == "已签署" }
        page<ContractFundInfoFragment>(host).findViewById<View>(R.id.tv_bill).performClick()
        val signed = next(BillsDetailActivity::class.java).second.findViewById<com.github.barteksc.pdfviewer.PDFView>(R.id.pfd_view)
        until { signed.file != null }
        assertEquals("%PDF", signed.file!!.readText().take(4))

        // Loading record confirmed, unloading record rejected.
        until { page<HandlingInfoFragment>(host).findViewById<TextView>(R.id.tv_load_status).text == "装货信息确认" }
        val loadPics = page<HandlingInfoFragment>(host).findViewById<RecyclerView>(R.id.rv_load_list)
        // Tapping the second load photo must open PhotoViewActivity at position 1 with a list of
        // two photos.
        tap(loadPics, 1)
        val (photos, _) = next(PhotoViewActivity::class.java)
        assertEquals(listOf(1, 2), listOf(photos.getIntExtra("key_position", 0), photos.getStringArrayListExtra("key_data")!!.size))
        page<HandlingInfoFragment>(host).findViewById<View>(R.id.tv_load_status).performClick()
        confirm()
        until { ShadowToast.getTextOfLatestToast() == "装货信息确认成功" }
        // The reload rebuilds the pages: the new one shows the record confirmed and the unloading one to check.
        until { page<HandlingInfoFragment>(host).run { findViewById<TextView>(R.id.tv_load_status).text != "装货信息确认" &&
            findViewById<TextView>(R.id.tv_unload_status).text == "卸货信息确认" } }
        page<HandlingInfoFragment>(host).findViewById<View>(R.id.tv_unload_status).performClick()
        // Rejecting takes two dialogs: confirm is called first with the negative button, then with
        // its default button, before the rejection toast is shown.
        confirm(DialogInterface.BUTTON_NEGATIVE)
        confirm()
        until { ShadowToast.getTextOfLatestToast() == "驳回卸货信息成功" && page<HandlingInfoFragment>(host)
            .findViewById<TextView>(R.id.tv_unload_status).text.let { it.isNotEmpty() && it != "卸货信息确认" } }
        // Server state after both actions: the load record must have status 3 and the unload
        // record status 4.
        val goods = Jobs.await<OrderTruckInfoGoodsDetailResponse?> { HttpUtils.getOrderTruckInfoGoodsDetail(RequestWithId(2001), it) }!!
        assertEquals(3, goods.loadInfo!!.status)
        assertEquals(4, goods.unLoadInfo!!.status)

        // The timeline and the track page.
        val timeline = page<TransportationFragment>(host)
        // The timeline needs at least one row; tv_transport then opens VehicleTrajectoryActivity
        // with key_order_id set to this order.
        until { (timeline.findViewById<RecyclerView>(R.id.rv_transport).adapter?.itemCount ?: 0) > 0 }
        timeline.findViewById<View>(R.id.tv_transport).performClick()
        val (track, _) = next(VehicleTrajectoryActivity::class.java)
        assertEquals(2001L, track.getLongExtra("key_order_id", 0))
    }

    @Test
    fun contractAndFundShowTheContractApplyForAnInvoiceAndEditTheInsurance() {
        Jobs.loggedIn(role = 2)
        val host = detail(2002)
        val fund = page<ContractFundInfoFragment>(host)
        until { fund.findViewById<TextView>(R.id.tv_bill_status).text == "已签署" }
        fund.findViewById<View>(R.id.tv_bill).performClick()
        val (_, bills) = next(BillsDetailActivity::class.java)
        // Order 2002 already has a signed contract, so its BillsDetailActivity keeps tv_sign
        // hidden.
        assertEquals(View.GONE, bills.findViewById<View>(R.id.tv_sign).visibility)

        fund.findViewById<View>(R.id.tv_apply).performClick()
        confirm()
        // After the apply dialog is confirmed, invoiceStatus on the server must become 2, and the
        // page must then show the matching settle flag text.
        until { contract(2002).invoiceStatus == 2 }

        until { page<ContractFundInfoFragment>(host).findViewById<TextView>(R.id.tv_settle_flag).text == "开票审核中" }
        page<ContractFundInfoFragment>(host).findViewById<View>(R.id.tv_edit).performClick()
        val (_, edit) = next(EditInsuranceInfoActivity::class.java)
        edit.findViewById<View>(R.id.tv_submit).performClick()
        // With the policy number still empty, submitting only shows this toast and the edit screen
        // stays open.
        assertEquals("请输入保险单号", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.et_number).setText("BD001")
        edit.findViewById<View>(R.id.ll_company).performClick()
        val (picked, companies) = next(SelectCustInsuranceActivity::class.java)
        val list = companies.findViewById<RecyclerView>(R.id.list_insurance)
        until { list.adapter?.itemCount == 2 }
        tap(list, 0)
        // The first of two insurance companies is picked; back(edit, picked, companies) returns
        // that choice to the edit screen, whose company text must then show it.
        back(edit, picked, companies)
        assertEquals("人保财险", edit.findViewById<TextView>(R.id.tv_company).text.toString())
        // Jobs.photo attaches a picture to iv_pic; the stored policyPic must end with a file name
        // built from that view id.
        Jobs.photo(edit, R.id.iv_pic)
        edit.findViewById<View>(R.id.tv_submit).performClick()
        until { edit.isFinishing }
        assertEquals("BD001", contract(2002).policyNo)
        // policyNo and policyPic are read from the server, and the policy number must also appear
        // on the fund page once it reloads.
        assertTrue(contract(2002).policyPic!!.endsWith("photo${R.id.iv_pic}.jpg"))
        until { page<ContractFundInfoFragment>(host).findViewById<TextView>(R.id.tv_policyNo).text == "BD001" }

        // A paper contract shows its photos.
        val paper = detail(2003)
        val paperFund = page<ContractFundInfoFragment>(paper)
        until { paperFund.findViewById<TextView>(R.id.tv_bill_status).text == "已签署" }
        paperFund.findViewById<View>(R.id.tv_bill).performClick()
        val (photos, _) = next(OfflineContractActivity::class.java)
        assertTrue(photos.getStringExtra("key_pics")!!.endsWith("photo-contract-2003.jpg"))
    }

    @Test
    fun leavingTheHomeBeforeTheWaybillListsArriveDoesNotCrash() {
        Jobs.loggedIn(role = 2)
        // Request path of the waybill lists, as counted by StandInServer.served.
        val lists = "app/consignor/orderTruck/queryCargoOrderTruckInfoListApp"
        val home = Robolectric.buildActivity(MainLandActivity::class.java).setup()
        home.get().findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavView)
            .selectedItemId = R.id.nav_waybill
        val bills = home.get().supportFragmentManager.fragments.first { it is WayBillFragment }
        // At least seven list requests and Screens.handled() must be reached before the count is
        // taken, so the request held below is the one the tab change sends.
        until { StandInServer.served(lists) >= 7 && Screens.handled() }
        val asked = StandInServer.served(lists)
        // Choosing a tab reloads its list; the screen is left before the reply.
        assertEquals(emptyList<Throwable>(), held(lists, asked + 1) {
            bills.requireView().findViewById<ViewPager>(R.id.vp).currentItem = 3
            until { bills.childFragmentManager.fragments.any {
                it.view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.state == RefreshState.Refreshing } }
            // The home is paused, stopped and destroyed while the list is still Refreshing, so the
            // held reply arrives after the screen is gone.
            home.pause().stop().destroy()
        })
    }

    @Test
    fun recordsConfirmedElsewhereLeaveNoConfirmOnTheirBadges() {
        Jobs.loggedIn(role = 2)
        val host = detail(2002)
        val handling = page<HandlingInfoFragment>(host)
        until { handling.findViewById<TextView>(R.id.tv_load_status).text == "装货信息确认" &&
            handling.findViewById<TextView>(R.id.tv_unload_status).text == "卸货信息确认" }
        // Both records are confirmed directly through HttpUtils, outside the screen. The page
        // keeps its old badges until it reloads.
        val goods = Jobs.await<OrderTruckInfoGoodsDetailResponse?> { HttpUtils.getOrderTruckInfoGoodsDetail(RequestWithId(2002), it) }!!
        for (record in listOf(goods.loadInfo!!.id, goods.unLoadInfo!!.id))
            assertTrue(Jobs.await<Boolean> { HttpUtils.confirmOrderTruck(ConfirmOrderTruckRequest(record, 1), it) })
        // The page reloads when its tab is chosen; neither badge opens the confirm dialog any more.
        host.findViewById<ViewPager>(R.id.vp).currentItem = 1
        until { handling.findViewById<TextView>(R.id.tv_load_status).text != "装货信息确认" &&
            handling.findViewById<TextView>(R.id.tv_unload_status).text != "卸货信息确认" }
        // Taking the latest dialog before the clicks lets the assertion show that neither click
        // brought up a new one.
        val shown = ShadowDialog.getLatestDialog()
        handling.findViewById<View>(R.id.tv_load_status).performClick()
        val afterLoad = ShadowDialog.getLatestDialog()
        handling.findViewById<View>(R.id.tv_unload_status).performClick()
        assertEquals(listOf(shown, shown), listOf(afterLoad, ShadowDialog.getLatestDialog()))
    }

    @Test
    fun theTimelineScrolledWhileItReloadsKeepsItsRows() {
        Jobs.loggedIn(role = 2)
        val host = detail(2002)
        val timeline = page<TransportationFragment>(host).findViewById<RecyclerView>(R.id.rv_transport)
        until { (timeline.adapter?.itemCount ?: 0) > 2 }
        // Row count before the reload; the test passes only if the list returns to this count
        // after being scrolled mid-reload.
        val rows = timeline.adapter!!.itemCount
        // A short list shows two rows; choosing the tab reloads it, and it is scrolled before the reply.
        timeline.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        timeline.layout(0, 0, 1080, 100)
        host.findViewById<ViewPager>(R.id.vp).currentItem = 2
        timeline.scrollBy(0, 10_000)
        until { timeline.adapter!!.itemCount == rows }
    }

    @Test
    fun aReloadedDetailLoadsTheTimelineOncePerTabSwitch() {
        Jobs.loggedIn(role = 2)
        // Request path of the transport timeline, counted to see how many times a tab switch
        // fetches it.
        val changes = "app/consignor/orderTruck/queryCargoOrderTruckInfoStatusChange"
        val host = detail(2002)
        val first = page<TransportationFragment>(host).findViewById<RecyclerView>(R.id.rv_transport)
        until { (first.adapter?.itemCount ?: 0) > 0 }
        val rows = first.adapter!!.itemCount
        // Posting REFRESH_BILLS_INFO rebuilds the detail pages; the wait ends when a new
        // rv_transport has replaced the first one.
        EventBus.getDefault().post(MessageEvent(Events.REFRESH_BILLS_INFO, ""))
        until { page<TransportationFragment>(host).findViewById<RecyclerView>(R.id.rv_transport) !== first }
        val timeline = page<TransportationFragment>(host).findViewById<RecyclerView>(R.id.rv_transport)
        until { timeline.adapter?.itemCount == rows && Screens.handled() }
        // Switching to tab 2 must bring at most the one held timeline request and no throwables.
        // The row count must then stay as before.
        assertEquals(emptyList<Throwable>(), held(changes, StandInServer.served(changes) + 1) {
            host.findViewById<ViewPager>(R.id.vp).currentItem = 2
        })
        assertEquals(rows, timeline.adapter!!.itemCount)
    }
}
