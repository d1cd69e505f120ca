/*
 * Drives the main screen under Robolectric. setUp logs in, builds MainActivity to the resumed
 * state and empties its queue of started activities. Each test then works the bottom navigation,
 * the pager pages or a child screen, and checks the intents the activity launches. Network replies
 * arrive asynchronously, so checks on loaded data wait inside Jobs.until instead of asserting at
 * once. page, nav and started reach into the fragment manager, the navigation view and the
 * shadow's started-activity queue. The companion's row and follow helpers lay out a list row and
 * build the next started activity.
 */
package com.zalralio.easyshipmentcargo.main

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.main.fragment.GoodsFragment
import com.zalralio.easyshipmentcargo.main.fragment.MineFragment
import com.zalralio.easyshipmentcargo.main.fragment.ScheduleFragment
import com.zalralio.easyshipmentcargo.mine.MessageActivity
import com.zalralio.easyshipmentcargo.owner_goods.OwnerGoodsDetailActivity
import com.zalralio.easyshipmentcargo.schedule.ScheduleDetailActivity
import com.zalralio.easyshipmentcargo.schedule.SearchScheduleActivity
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The water home: its pages, my cargo, messages, schedules and the profile. */
@RunWith(RobolectricTestRunner::class)
class WaterHomeTest {

    /**
     * Kept as the controller rather than the bare activity, so tests can step the lifecycle with
     * pause, resume, stop and destroy.
     */
    private lateinit var home: ActivityController<MainActivity>
    /**
     * A getter, so each read returns the controller's current activity.
     */
    private val main get() = home.get()

    @Before
    fun setUp() {
        // Called before the activity is built, so create and resume run with a logged-in user.
        Jobs.loggedIn(1)
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Drops intents queued during setup, so the checks below see only launches caused by the
        // test's own clicks.
        shadowOf(main).clearNextStartedActivities()
    }

    /**
     * Returns the view of the first attached fragment of type F. first throws if no such fragment
     * is attached, and requireView throws if its view does not exist yet.
     */
    private inline fun <reified F : Fragment> page(): View = main.supportFragmentManager.fragments.first { it is F }.requireView()

    /**
     * Setting selectedItemId selects the item as a tap would, so the view's selection listener
     * runs and can move the pager.
     */
    private fun nav(id: Int) { main.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = id }

    /**
     * Waits until the shadow has a queued intent and then pops it. peek leaves the intent in the
     * queue, so the wait can check it repeatedly before the real read.
     */
    private fun started(): Intent { Jobs.until { shadowOf(main).peekNextStartedActivity() != null }; return shadowOf(main).nextStartedActivity }

    @Test
    fun navigationAndPagesStayInStep() {
        val pager = main.findViewById<ViewPager>(R.id.vp_main)
        val menu = main.findViewById<BottomNavigationView>(R.id.bottomNavView).menu
        nav(R.id.nav_mine)
        // Selecting the mine item must show pager page 3, the last of the four.
        assertEquals(3, pager.currentItem)
        // Moves the pager directly, to check that the binding also runs from page to menu and
        // updates the checked item.
        pager.currentItem = 1
        assertTrue(menu.findItem(R.id.nav_order).isChecked)
        pager.currentItem = 2
        assertTrue(menu.findItem(R.id.nav_date).isChecked)
    }

    @Test
    fun myCargoListOpensTheCargo() {
        val list = page<GoodsFragment>().findViewById<RecyclerView>(R.id.list_goods)
        // The row text exists only after the cargo reply is bound, so the wait checks the text.
        // The nullable lookup lets the check run while the row holds no such view yet.
        Jobs.until { row(list, 0).findViewById<TextView?>(R.id.tv_goods)?.text == "黄沙1500吨" }
        row(list, 0).performClick()
        val detail = started()
        assertEquals(OwnerGoodsDetailActivity::class.java.name, detail.component!!.className)
        // 0 is the fallback value, so a missing key_id extra fails the check instead of passing.
        assertEquals(501L, detail.getLongExtra("key_id", 0))
    }

    @Test
    fun messagesAreReadAllAndOpenTheirItem() {
        val goods = page<GoodsFragment>()
        // The unread dot turns visible once the home's message data has loaded, which makes this a
        // point where the data is known to be present.
        Jobs.until { goods.findViewById<View>(R.id.iv_point).visibility == View.VISIBLE }
        // Notifications are turned off before the message screen opens, so that screen shows its
        // notify banner, which is checked below.
        shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        goods.findViewById<View>(R.id.cl_message).performClick()
        // Robolectric records started intents but does not launch them, so the intent is replayed
        // into a MessageActivity built here.
        val messages = Robolectric.buildActivity(MessageActivity::class.java, started()).setup().get()
        // Opening the messages must send the read-all request exactly once. A second call would
        // make the count 2 and the wait would not end.
        Jobs.until { StandInServer.served("app/common/message/readAllMessage") == 1 }

        val notify = messages.findViewById<View>(R.id.ll_notify)
        assertEquals(View.VISIBLE, notify.visibility)
        messages.findViewById<View>(R.id.open_notify).performClick()
        // The banner's button opens the system's notification settings for the app and also hides
        // the banner.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(messages).nextStartedActivity.action)
        assertEquals(View.GONE, notify.visibility)

        val list = messages.findViewById<RecyclerView>(R.id.list_message)
        // Waits for all four messages, so index 3 is the last row.
        Jobs.until { list.adapter!!.itemCount == 4 }
        assertEquals("货盘发布", row(list, 3).findViewById<TextView>(R.id.tv_title).text)
        row(list, 3).findViewById<View>(R.id.cv_content).performClick()
        val item = shadowOf(messages).nextStartedActivity
        assertEquals(OwnerGoodsDetailActivity::class.java.name, item.component!!.className)
        assertEquals(501L, item.getLongExtra("key_id", 0))

        // Pause then resume of the home. The test expects the resume to refresh the unread state,
        // after which the dot is gone because every message has been read.
        home.pause().resume()
        Jobs.until { goods.findViewById<View>(R.id.iv_point).visibility == View.GONE }
    }

    @Test
    fun schedulesAreSearchedReadAndCalled() {
        nav(R.id.nav_date)
        val schedules = page<ScheduleFragment>()
        val list = schedules.findViewById<RecyclerView>(R.id.list_ship)
        // Waits for both the count and a bound port view, because the adapter can report three
        // items before its rows are laid out and bound.
        Jobs.until { list.adapter!!.itemCount == 3 && row(list, 0).findViewById<View?>(R.id.tv_port) != null }

        schedules.findViewById<View>(R.id.iv_end).performClick()
        // The search is started for a result, so it is read from the for-result queue. That entry
        // also carries the request intent needed by receiveResult.
        val asked = shadowOf(main).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchScheduleActivity::class.java, asked.intent).setup().get()
        search.findViewById<EditText>(R.id.et_ship).setText("江海2号")
        search.findViewById<View>(R.id.tv_end).performClick()
        // Delivers the search screen's result code and intent back to MainActivity by hand,
        // because separately built activities exchange no results on their own.
        shadowOf(main).receiveResult(asked.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        // Drops anything the result queued, so started() below returns the detail launch and not
        // an earlier intent.
        shadowOf(main).clearNextStartedActivities()
        // The ship-name filter leaves one row, and the wait also checks its port text so the old
        // rows cannot satisfy it.
        Jobs.until { list.adapter!!.itemCount == 1 && row(list, 0).findViewById<TextView?>(R.id.tv_port)?.text == "芜湖港" }

        row(list, 0).performClick()
        val detail = started()
        assertEquals(ScheduleDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(102L, detail.getLongExtra("key_id", 0))
        // Opening a schedule changes that row's status text to read in place, with no reload.
        assertEquals("已读", row(list, 0).findViewById<TextView>(R.id.status).text)

        row(list, 0).findViewById<View>(R.id.btn_call).performClick()
        val dial = started()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.dataString)
    }

    @Test
    fun schedulesArrivingAfterTheHomeClosesAreTakenQuietly() {
        nav(R.id.nav_date)
        val list = page<ScheduleFragment>().findViewById<RecyclerView>(R.id.list_ship)
        // Jobs.crashes returns the throwables raised inside its block. An empty list means that
        // replies arriving after destroy do nothing that throws.
        assertEquals(listOf<Throwable>(), Jobs.crashes {
            home.pause().stop().destroy()
            // The list reference outlives the destroyed activity, so its adapter can still be
            // checked for the late reply.
            Jobs.until { list.adapter!!.itemCount == 3 }
        })
    }

    @Test
    fun profileShowsThePersonAndItsMenuOpensEachScreen() {
        nav(R.id.nav_mine)
        val mine = page<MineFragment>()
        // Waits for the profile reply to fill the name before the other fields are read.
        Jobs.until { mine.findViewById<TextView>(R.id.tv_name).text == "张货主" }
        assertEquals("个人货主", mine.findViewById<TextView>(R.id.tv_auth).text)

        val menu = mine.findViewById<RecyclerView>(R.id.rv_list)
        // Screen class names in menu order. null marks the row that dials a number instead of
        // opening a screen.
        val screens = listOf("MyWalletActivity", "OrderParameterActivity", "AccruedChargeActivity", "MyFollowedShipActivity",
            "AddressListActivity", "FeedbackActivity", null, "SettingActivity")
        screens.forEachIndexed { i, screen ->
            row(menu, i).performClick()
            // started() pops each intent, so every click is checked against its own launch and not
            // a leftover one.
            val next = started()
            if (screen == null) assertEquals("tel:400-000-0000", next.dataString)
            else assertEquals("com.zalralio.easyshipmentcargo.mine.$screen", next.component!!.className)
        }
    }

    companion object {
        /** The [i]th row of [list], laid out as on a phone screen. */
        fun row(list: RecyclerView, i: Int): View {
            // Measures at exactly 1080 by 2400 and lays out at that size on every call, because
            // RecyclerView creates view holders only during layout. Without this pass,
            // findViewHolderForAdapterPosition returns null and the !! throws. It also throws when
            // row i is not inside that area.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2400)
            return list.findViewHolderForAdapterPosition(i)!!.itemView
        }

        /** Builds the screen [from] started last, as the app would show it. */
        fun <T : Activity> follow(from: Activity): T {
            // Waits for a queued intent, pops it, and builds the activity class named by its
            // component. The cast is unchecked, so a wrong T fails only where the result is used.
            Jobs.until { shadowOf(from).peekNextStartedActivity() != null }
            val next = shadowOf(from).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<T>, next).setup().get()
        }
    }
}
