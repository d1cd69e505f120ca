/*
 * Robolectric tests that switch between MainActivity and MainLandActivity through the mine tab,
 * and that open push notifications. switch() selects the mine tab, idles the main looper, clicks
 * tv_change_auth and expects the current home to finish. It then returns the intent started for
 * the other home. CacheManager.getCurrentRole() must then read 2 on land and 1 on water. The push
 * test waits until the alias is marked set after the water home starts. It then posts one
 * notification per push type and checks that its content intent starts the matching detail with
 * relId as the id extra.
 */
package com.zalralio.easyshipmentcargo.main

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.land.freight.FreightDetailActivity
import com.zalralio.easyshipmentcargo.land.main.MainLandActivity
import com.zalralio.easyshipmentcargo.land.waybill.WaybillDetailActivity
import com.zalralio.easyshipmentcargo.order.OrderDetailActivity
import com.zalralio.easyshipmentcargo.owner_goods.OwnerGoodsDetailActivity
import com.zalralio.easyshipmentcargo.Jobs.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The water and land homes: switching between them, and push (alias, opening a notification). */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    private val app = RuntimeEnvironment.getApplication()


    private fun switch(home: Activity, to: Class<*>): Intent {
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.nav_mine
        // Idling runs the work posted by the tab change, so tv_change_auth can be found before it
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.tv_change_auth).performClick()
        assertTrue(home.isFinishing)
        return started(to)
    }

    @Test
    fun switchBetweenTheWaterAndLandHomes() {
        Jobs.loggedIn(1)
        val water = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The intent returned by switch() is passed to buildActivity, so the land home starts with
        // whatever extras the water home put in it.
        val land = Robolectric.buildActivity(MainLandActivity::class.java, switch(water, MainLandActivity::class.java)).setup().get()
        assertEquals(2, CacheManager.getCurrentRole())
        switch(land, MainActivity::class.java)
        assertEquals(1, CacheManager.getCurrentRole())
    }

    @Test
    fun pushAliasIsTheUserAndANotificationOpensItsDetail() {
        Jobs.loggedIn(1)
        // The alias starts out unset and is only marked set after the water home has been set up.
        assertFalse(CacheManager.isAliasSetSuccess())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Jobs.until { CacheManager.isAliasSetSuccess() }

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // open() finds its notification by title, which must equal the type passed to
        // postNotification, so several notifications can be open at once.
        fun open(type: String, id: Long, screen: Class<*>, key: String) {
            JPushInterface.postNotification(app, type, """{"pushType":"$type","relId":$id}""")
            notifications.allNotifications.first { it.extras.getString(Notification.EXTRA_TITLE) == type }.contentIntent.send()
            assertEquals(id, started(screen).getLongExtra(key, 0))
        }
        open("PALLET_ORDER_SHIP", 501, OwnerGoodsDetailActivity::class.java, "key_id")
        open("CARGO_TRUCK_WAIT_LOAD", 2001, WaybillDetailActivity::class.java, "order_id")
        open("CARGO_GOODS_PASS", 601, FreightDetailActivity::class.java, "key_id")
        open("ORDER_TRANSPORT_COMPLETE", 1001, OrderDetailActivity::class.java, "key_id")
    }
}
