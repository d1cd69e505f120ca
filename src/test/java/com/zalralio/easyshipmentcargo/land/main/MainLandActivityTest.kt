/*
 * Walks the land user's home screen. The bottom bar and the ViewPager must stay in step in both
 * directions, and the freight page's list leads to detail, withdraw, re-edit, the customer-service
 * call, messages and publish. Each screen started by a tap is checked through the shadow
 * application's started-activity queue, read in the order the clicks happened. Effects on the
 * server, such as the withdrawn freight's status and the read messages, are confirmed by querying
 * StandInServer through HttpUtils.
 */
package com.zalralio.easyshipmentcargo.land.main

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.land.Screens.until
import com.zalralio.easyshipmentcargo.land.freight.FreightDetailActivity
import com.zalralio.easyshipmentcargo.land.freight.PublishFreightActivity
import com.zalralio.easyshipmentcargo.land.freight.fragment.FreightFragment
import com.zalralio.easyshipmentcargo.model.OrderTruckGoodsDetailResponse
import com.zalralio.easyshipmentcargo.mine.MessageActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainLandActivityTest {

    @Test
    fun homePagesFollowTheBottomBarAndFreightOpensWithdrawsAndPublishes() {
        Jobs.loggedIn(role = 2)
        val home = Robolectric.buildActivity(MainLandActivity::class.java).setup().get()
        val pager = home.findViewById<ViewPager>(R.id.vp_main)
        val nav = home.findViewById<BottomNavigationView>(R.id.bottomNavView)
        // Selecting a nav item must move the pager to page 1, and moving the pager to 3 must check
        // the matching nav item.
        nav.selectedItemId = R.id.nav_waybill
        assertEquals(1, pager.currentItem)
        pager.currentItem = 3
        assertTrue(nav.menu.findItem(R.id.nav_mine).isChecked)
        pager.currentItem = 0

        // My freight: the seed's freight, its detail, then withdrawn there.
        val page = home.supportFragmentManager.fragments.first { it is FreightFragment }.requireView()
        val list = page.findViewById<RecyclerView>(R.id.rv_list)
        // The freight list fills only after its request returns, so the test waits for a row
        // before clicking the first one.
        until { (list.adapter?.itemCount ?: 0) > 0 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val open = app.nextStartedActivity
        assertEquals(FreightDetailActivity::class.java.name, open.component!!.className)
        val detail = Robolectric.buildActivity(FreightDetailActivity::class.java, open).setup().get()
        val end = detail.findViewById<android.widget.TextView>(R.id.tv_end)
        // tv_end offers withdraw while the freight can be withdrawn; after the click it switches
        // to re-edit, and the server reports finalStatus 3 for freight 601.
        until { end.text == "撤回" }
        end.performClick()
        until { end.text == "重新编辑" }
        assertEquals(3, Jobs.await<OrderTruckGoodsDetailResponse?> { HttpUtils.getOrderTruckGoodsDetail(601, it) }!!.finalStatus)
        // The same button now opens PublishFreightActivity carrying 601 as key_id, so the publish
        // screen edits that freight.
        end.performClick()
        val edit = app.nextStartedActivity
        assertEquals(PublishFreightActivity::class.java.name, edit.component!!.className)
        assertEquals(601L, edit.extras!!.getLong("key_id"))

        // Customer service from a row; the messages screen, all read on the way.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.tv_call_phone).performClick()
        until { app.peekNextStartedActivity() != null }
        assertEquals("tel:400-000-0000", app.nextStartedActivity.dataString)
        val bar = page.findViewById<ViewGroup>(R.id.toolbar)
        bar.getChildAt(0).performClick()
        until { app.peekNextStartedActivity() != null }
        assertEquals(MessageActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // Opening the messages screen is expected to mark everything read, so the test polls until
        // the server's unread flag turns false.
        until { !Jobs.await<Boolean> { HttpUtils.getMessageStatus(it) } }

        // Publishing checks the certification first (the seed user is certified).
        bar.getChildAt(1).performClick()
        until { app.peekNextStartedActivity() != null }
        assertEquals(PublishFreightActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
