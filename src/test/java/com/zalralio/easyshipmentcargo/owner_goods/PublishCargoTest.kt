/*
 * Robolectric tests of publishing cargo: the first fills the form from the home screen's add
 * button, passing through its area, address, goods and type pickers. It checks each validation
 * toast, a refused weight of 0 and a successful publish that clears the form and leads to the
 * cargo's detail. The second seeds 25 catalogue goods and checks that goods search pages through
 * them, with the typed-name row kept last. Picker dialogs are confirmed with their default choice,
 * and the results of started screens are fed back by hand through the shadow of the form.
 */
package com.zalralio.easyshipmentcargo.owner_goods

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import com.google.gson.JsonObject
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.main.MainActivity
import com.zalralio.easyshipmentcargo.main.WaterHomeTest.Companion.follow
import com.zalralio.easyshipmentcargo.main.fragment.GoodsFragment
import com.zalralio.easyshipmentcargo.model.Address
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PublishCargoTest {

    /**
     * The pickers are framework AlertDialogs, not appcompat ones; idling afterwards runs any work
     * the button posts to the main looper.
     */
    private fun confirmPicker() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun publishedCargoOpensItsDetailAndLeavesACleanForm() {
        Jobs.loggedIn(1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Forgets the screens started while MainActivity was set up, so follow finds the add
        // screen's start.
        shadowOf(main).clearNextStartedActivities()
        main.supportFragmentManager.fragments.first { it is GoodsFragment }.requireView().findViewById<View>(R.id.add_goods).performClick()
        val add = follow<AddOwnerGoodsActivity>(main)
        // addressPv1 is non-null once the area picker's data has loaded, so the area field can be
        // opened.
        Jobs.until { add.addressPv1 != null }

        add.findViewById<View>(R.id.btn_submit).performClick()
        // Area is the first field checked on an empty form.
        assertEquals("请选择发货人所在区域", ShadowToast.getTextOfLatestToast())
        add.findViewById<View>(R.id.et_deliver_address).performClick()
        confirmPicker()
        add.findViewById<EditText>(R.id.et_deliver_detail).setText("下关码头1号")
        add.findViewById<View>(R.id.iv_pick_goods_address).performClick()
        // The pick is delivered by hand below with request code 801 and an Address under
        // "key_data"; its street fills the goods detail field.
        val pick = shadowOf(add).nextStartedActivityForResult
        val address = Address().apply { province = "上海市"; city = "上海市"; area = "浦东新区"; address = "外高桥港区2号" }
        shadowOf(add).receiveResult(pick.intent, 801, Intent().putExtra("key_data", address))
        shadowOf(add).clearNextStartedActivities()
        assertEquals("外高桥港区2号", add.findViewById<EditText>(R.id.et_goods_detail).text.toString())

        add.findViewById<View>(R.id.et_name).performClick()
        val asked = shadowOf(add).nextStartedActivityForResult
        // The goods picker is built from the intent the form asked for, so it gets the same
        // extras.
        val goods = Robolectric.buildActivity(GoodsActivity::class.java, asked.intent).setup().get()
        goods.findViewById<EditText>(R.id.et_search).setText("石")
        val list = goods.findViewById<ListView>(R.id.list_goods)
        // The search for 石 gives two rows, and the first row becomes the goods name.
        Jobs.until { list.adapter.count == 2 }
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        // Hands GoodsActivity's own result code and intent back to the form, as the framework
        // would when the picker finishes.
        shadowOf(add).receiveResult(asked.intent, shadowOf(goods).resultCode, shadowOf(goods).resultIntent)
        shadowOf(add).clearNextStartedActivities()
        assertEquals("石子", add.findViewById<TextView>(R.id.et_name).text.toString())

        add.findViewById<View>(R.id.et_date).performClick()
        confirmPicker()
        add.findViewById<EditText>(R.id.et_time).setText("5")
        // A digit typed over the selected one replaces it
        add.findViewById<EditText>(R.id.et_time).text.replace(0, 1, "2")
        assertEquals("2", add.findViewById<EditText>(R.id.et_time).text.toString())
        add.findViewById<View>(R.id.et_type).performClick()
        confirmPicker()
        add.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请输入货物重量", ShadowToast.getTextOfLatestToast())
        // A lone decimal point is no number: the field is asked for again.
        add.findViewById<EditText>(R.id.et_weight).setText("1")
        // Weight is checked before price: with weight 1 and price ".", the price toast shows, and
        // with weight "." the weight toast comes back.
        add.findViewById<EditText>(R.id.et_price).setText(".")
        add.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请输入单价", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.et_weight).setText(".")
        add.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请输入货物重量", ShadowToast.getTextOfLatestToast())

        // The server refuses a weight of 0: no success, the form stays as typed.
        add.findViewById<EditText>(R.id.et_weight).setText("0")
        add.findViewById<EditText>(R.id.et_price).setText("35")
        add.findViewById<View>(R.id.btn_submit).performClick()
        // Waits until the server has handled one publish request and the progress dialog has
        // closed.
        Jobs.until { StandInServer.served("app/consignor/goods/addCargoOwnerGoods") == 1 && !ShadowDialog.getLatestDialog().isShowing }
        // No started screen shows that the refused publish did not reach the success page.
        assertNull(shadowOf(add).peekNextStartedActivity())
        assertEquals("石子", add.findViewById<TextView>(R.id.et_name).text.toString())

        add.findViewById<EditText>(R.id.et_weight).setText("800")
        // Choosing rb_type_true makes the price negotiable, and the detail later shows 面议.
        add.findViewById<RadioButton>(R.id.rb_type_true).performClick()
        add.findViewById<View>(R.id.btn_submit).performClick()
        val success = follow<AddGoodsSuccessActivity>(add)
        // After a publish the form is reset: empty name, rb_type_false checked, the type row
        // visible and isPriceDiscuss back to 0.
        assertEquals("", add.findViewById<TextView>(R.id.et_name).text.toString())
        assertTrue(add.findViewById<RadioButton>(R.id.rb_type_false).isChecked)
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.ll_type).visibility)
        assertEquals(0, add.request.isPriceDiscuss)

        success.findViewById<View>(R.id.btn_check).performClick()
        val detail = follow<OwnerGoodsDetailActivity>(success)
        Jobs.until { detail.findViewById<TextView>(R.id.tv_name).text == "石子" }
        assertEquals("面议", detail.findViewById<TextView>(R.id.tv_price).text)
        assertEquals("800吨", detail.findViewById<TextView>(R.id.tv_weight).text)
    }

    @Test
    fun goodsSearchKeepsOneTypedRowLastOverPages() = Jobs.seeded({ seed ->
        for (i in 1..25) seed.getAsJsonArray("catalogue").add(JsonObject().apply { addProperty("id", 100 + i); addProperty("name", "货$i") })
    }) {
        val goods = Robolectric.buildActivity(GoodsActivity::class.java).setup().get()
        goods.findViewById<EditText>(R.id.et_search).setText("货")
        val list = goods.findViewById<ListView>(R.id.list_goods)
        // 21 rows are the first page of matches plus the typed row.
        Jobs.until { list.adapter.count == 21 }
        Jobs.loadMore(goods.findViewById(R.id.refresh))
        Jobs.until { list.adapter.count > 21 }
        val rows = (0 until list.adapter.count).map { (list.adapter.getView(it, null, list) as TextView).text.toString() }
        // After the second page there are 25 matches in order and one typed row, which has moved
        // to the end.
        assertEquals((1..25).map { "货$it" } + "货（直接添加到货物名称）", rows)
    }
}
