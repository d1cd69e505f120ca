/*
 * Drives PublishFreightActivity through its two-step publish flow under Robolectric. It covers the
 * validation toasts, the sub-screens for addresses, truck type and length, transport needs and
 * drivers, the pickers, and the created freight read back through HttpUtils. Each sub-screen is
 * opened by a click, picked up with Screens.next, filled in, and handed back with Screens.back, so
 * it must finish with a result before the host's field is checked. The second test covers the
 * draft kept between visits: a draft survives leaving the screen. Editing an existing freight
 * either saves a draft without that freight's id or updates the freight in place.
 */
package com.zalralio.easyshipmentcargo.land.freight

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.land.Screens.until
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.Screens.back
import com.zalralio.easyshipmentcargo.land.Screens.confirm
import com.zalralio.easyshipmentcargo.land.Screens.next
import com.zalralio.easyshipmentcargo.land.Screens.tap
import com.zalralio.easyshipmentcargo.mine.SelectAddressActivity
import com.zalralio.easyshipmentcargo.model.AddAddressRequest
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckGoodsListResponse
import com.zalralio.easyshipmentcargo.model.OrderTruckGoodsDetailResponse
import com.zalralio.easyshipmentcargo.util.DBHelper
import com.zalralio.standin.StandInServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PublishFreightActivityTest {

    /**
     * The driver list path; its served count shows whether a pull-to-refresh really reached the
     * server.
     */
    private val DRIVERS = "app/consignor/orderTruck/queryCargoDriverList"

    /** The text of view [id]; "null" while the page that holds it is not there yet. */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView?>(id)?.text.toString()

    /** Fills the address screen that [row] opens: region picker, street and contact. */
    private fun address(host: Activity, row: Int, street: String) {
        host.findViewById<android.view.View>(row).performClick()
        val (started, screen) = next(FreightAddressActivity::class.java)
        // The region picker is only ready once addressPv is set, so the area row is tapped after
        // that; confirm then accepts whatever the picker shows.
        until { screen.addressPv != null }
        screen.findViewById<TextView>(R.id.et_area).performClick()
        confirm()
        screen.findViewById<EditText>(R.id.et_address).setText(street)
        screen.findViewById<EditText>(R.id.et_contact_name).setText("张三")
        screen.findViewById<EditText>(R.id.et_contact_phone).setText("13800000001")
        // Save finishes the address screen with its result; back checks that it is finishing and
        // delivers that result to host for the matching intent.
        screen.findViewById<android.view.View>(R.id.btn_save).performClick()
        back(host, started, screen)
    }

    /** Takes the land user's one saved address from the address book of the screen that [row] opens. */
    private fun saved(host: Activity, row: Int) {
        host.findViewById<android.view.View>(row).performClick()
        val (started, screen) = next(FreightAddressActivity::class.java)
        // tv_end on the address screen opens the address book, which must hold exactly the one
        // address the test added just before.
        screen.findViewById<android.view.View>(R.id.tv_end).performClick()
        val (picked, book) = next(SelectAddressActivity::class.java)
        val list = book.findViewById<RecyclerView>(R.id.list_address)
        until { list.adapter?.itemCount == 1 }
        tap(list, 0)
        // The picked address goes back to the address screen first; only then is that screen saved
        // and returned to host, so the two back calls must keep this order.
        back(screen, picked, book)
        screen.findViewById<android.view.View>(R.id.btn_save).performClick()
        back(host, started, screen)
    }

    @Test
    fun publishesInTwoStepsWithItsPickersAndDrivers() {
        Jobs.loggedIn(role = 2)
        // Empties the cached draft so the form starts blank; the test ends by checking it is empty
        // again after publishing.
        CacheManager.goodsDetail = ""
        val host = Robolectric.buildActivity(PublishFreightActivity::class.java).setup().get()
        host.findViewById<android.view.View>(R.id.btn_next).performClick()
        // With an empty form, next stops at the first missing field, the loading address.
        assertEquals("发货地址不可为空", ShadowToast.getTextOfLatestToast())

        address(host, R.id.ll_start_address, "中山北路1号")
        assertTrue(text(host, R.id.tv_start_address).contains("中山北路1号"))
        // Adds an address straight through HttpUtils so that the address book opened by saved
        // shows exactly one row.
        Jobs.await<Boolean> { HttpUtils.addAddress(AddAddressRequest(2, "浙江省", "杭州市", "西湖区", "文三路2号", "钱收货", "13600000001"), it) }
        saved(host, R.id.ll_end_address)
        assertTrue(text(host, R.id.tv_end_address).contains("西湖区文三路2号"))
        host.findViewById<android.view.View>(R.id.btn_next).performClick()
        // Both addresses are set now, so next stops one field later, at the business type.
        assertEquals("业务类型不可为空", ShadowToast.getTextOfLatestToast())

        // Loading time: a year later on the custom time picker.
        host.findViewById<android.view.View>(R.id.ll_start_time).performClick()
        val time = ShadowDialog.getLatestDialog()
        val year = time.findViewById<NumberPicker>(R.id.year)
        // Moves the year wheel forward by one. The assertion below computes the expected year from
        // the current calendar in the same way, so it holds in any year.
        year.value = year.value + 1
        time.findViewById<TextView>(R.id.tv_time).performClick()
        time.findViewById<TextView>(R.id.tv_finish).performClick()
        assertTrue(text(host, R.id.tv_goods_start).startsWith("${Calendar.getInstance().get(Calendar.YEAR) + 1}-"))

        // Each of these rows opens a single-choice dialog, and confirm takes its preselected
        // entry, which is enough to fill the field.
        for (row in listOf(R.id.ll_bussiness_type, R.id.tv_freight_price_unit, R.id.ll_validity_term, R.id.ll_load_type)) {
            host.findViewById<android.view.View>(row).performClick()
            confirm()
        }
        assertTrue(text(host, R.id.tv_bussiness_type).isNotEmpty())
        // The goods name picker lists the two categories however often it opens.
        repeat(2) {
            val before = ShadowAlertDialog.getLatestAlertDialog()
            host.findViewById<android.view.View>(R.id.ll_goods_name).performClick()
            // The dialog appears only after its categories load, so the test waits until an alert
            // newer than the previous one is shown.
            until { ShadowAlertDialog.getLatestAlertDialog() !== before }
        }
        val wheels = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as ViewGroup
        // A maxValue of 1 means wheel indices 0..1, so exactly two categories are listed even
        // after the second open.
        assertEquals(1, (wheels.getChildAt(0) as NumberPicker).maxValue)
        confirm()
        assertEquals("钢材", text(host, R.id.tv_goods_name))

        // Truck types and lengths, then the transport needs with one of the user's own.
        host.findViewById<android.view.View>(R.id.ll_select_type_length).performClick()
        val (typeIntent, types) = next(SelectTypeAndLengthActivity::class.java)
        val typeList = types.findViewById<RecyclerView>(R.id.rv_type)
        // Both lists load asynchronously: type row 0 is tapped once two types are listed, then
        // length row 1 once two lengths are, and the returned text must include that length.
        until { (typeList.adapter?.itemCount ?: 0) == 2 }
        tap(typeList, 0)
        val lengthList = types.findViewById<RecyclerView>(R.id.rv_length)
        until { (lengthList.adapter?.itemCount ?: 0) == 2 }
        tap(lengthList, 1)
        types.findViewById<android.view.View>(R.id.btn_sure).performClick()
        back(host, typeIntent, types)
        assertTrue(text(host, R.id.tv_length).contains("13米"))
        host.findViewById<android.view.View>(R.id.ll_transport).performClick()
        val (needIntent, needs) = next(SelectTransportationActivity::class.java)
        val needList = needs.findViewById<RecyclerView>(R.id.rv_transport)
        until { (needList.adapter?.itemCount ?: 0) == 3 }
        // Row 2 prompts for the user's own need in a dialog; after it is confirmed, the row is
        // tapped again, and the returned text must contain the entered need.
        tap(needList, 2)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edt_et).setText("防雨")
        confirm()
        tap(needList, 2)
        needs.findViewById<android.view.View>(R.id.btn_sure).performClick()
        back(host, needIntent, needs)
        assertTrue(text(host, R.id.tv_transportation).contains("防雨"))

        host.findViewById<EditText>(R.id.et_goods_weight).setText("30")
        host.findViewById<android.view.View>(R.id.btn_next).performClick()
        // Weight is filled but price is not, so next stops at the freight price; with the price
        // set, the following click moves on to step 2.
        assertEquals("货物运费不可为空", ShadowToast.getTextOfLatestToast())
        host.findViewById<EditText>(R.id.et_freight_price).setText("150")
        host.findViewById<android.view.View>(R.id.btn_next).performClick()

        // Step 2: a driver picked; opened again with the pick, a refresh keeps it single.
        for (open in 1..2) {
            host.findViewById<android.view.View>(R.id.ll_select_driver).performClick()
            val (driverIntent, drivers) = next(SelectDriverActivity::class.java)
            val driverList = drivers.findViewById<RecyclerView>(R.id.rv_list)
            until { (driverList.adapter?.itemCount ?: 0) == 3 }
            if (open == 1) tap(driverList, 1) else {
                val served = StandInServer.served(DRIVERS)
                drivers.findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                until { StandInServer.served(DRIVERS) > served }
            }
            drivers.findViewById<android.view.View>(R.id.btn_sure).performClick()
            back(host, driverIntent, drivers)
            assertEquals("孙司机", text(host, R.id.tv_driver))
        }

        host.findViewById<android.view.View>(R.id.btn_publish).performClick()
        until { host.isFinishing }
        val (_, done) = next(AddFreightSuccessActivity::class.java)
        // key_id on the success screen is the new freight's id; reading it back confirms the goods
        // name and a one-element driver list.
        val id = done.intent.getLongExtra("key_id", 0)
        val made = Jobs.await<OrderTruckGoodsDetailResponse?> { HttpUtils.getOrderTruckGoodsDetail(id, it) }!!
        assertEquals("钢材", made.goodsName)
        assertEquals(listOf("孙司机"), made.driverList!!.map { it.driverName })
        // Publishing clears the cached draft.
        assertEquals("", CacheManager.goodsDetail)
    }

    @Test
    fun draftIsKeptRestoredAndNeverCarriesAnEditedFreightsId() {
        Jobs.loggedIn(role = 2)
        CacheManager.goodsDetail = ""
        val first = Robolectric.buildActivity(PublishFreightActivity::class.java).setup().get()
        address(first, R.id.ll_start_address, "中山北路1号")
        // tv_end leaves the screen with the form partly filled; a fresh instance must restore that
        // draft's start address.
        first.findViewById<android.view.View>(R.id.tv_end).performClick()
        assertTrue(first.isFinishing)
        val again = Robolectric.buildActivity(PublishFreightActivity::class.java).setup().get()
        assertTrue(text(again, R.id.tv_start_address).contains("中山北路1号"))

        // Editing the seed's freight, then saving it as a draft: the draft is a new freight.
        val edit = Robolectric.buildActivity(PublishFreightActivity::class.java,
            Intent().putExtras(Bundle().apply { putLong("key_id", 601) })).setup().get()
        // Opening with key_id 601 loads that seeded freight; the test waits until its start
        // address has filled the form.
        until { text(edit, R.id.tv_start_address).contains("中山北路1号") }
        edit.findViewById<android.view.View>(R.id.tv_end).performClick()
        // Leaving while editing 601 stores a draft with a null id, so a later publish from that
        // draft creates a new freight instead of overwriting 601.
        assertNull(DBHelper.getFreight()!!.id)

        // Editing updates the freight itself.
        val update = Robolectric.buildActivity(PublishFreightActivity::class.java,
            Intent().putExtras(Bundle().apply { putLong("key_id", 601) })).setup().get()
        until { text(update, R.id.tv_start_address).contains("中山北路1号") }
        update.findViewById<EditText>(R.id.et_freight_price).setText("180")
        update.findViewById<android.view.View>(R.id.ll_bussiness_type).performClick()
        // The business type is confirmed again before next and publish.
        confirm()
        update.findViewById<android.view.View>(R.id.btn_next).performClick()
        update.findViewById<android.view.View>(R.id.btn_publish).performClick()
        until { update.isFinishing }
        // The freight read back by id must carry the new price 180.
        assertEquals("180", Jobs.await<OrderTruckGoodsDetailResponse?> { HttpUtils.getOrderTruckGoodsDetail(601, it) }!!.freightPrice)
        val all = Jobs.await<CargoOrderTruckGoodsListResponse?> { HttpUtils.getCargoOrderTruckGoodsList(com.zalralio.easyshipmentcargo.model.Page(), it) }!!
        // A total of 1 shows the edit changed the existing freight rather than adding a second
        // one.
        assertEquals(1, all.total)
    }
}
