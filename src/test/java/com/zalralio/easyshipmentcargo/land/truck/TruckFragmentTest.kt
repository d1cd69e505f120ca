/*
 * Robolectric tests of the trucks page on the land home and of its row adapter. call() logs in
 * with the given phone, opens MainLandActivity, selects the truck tab and waits for two rows. It
 * then taps the first row and clicks its call control, returning the activity intent that click
 * started, or null when only an AlertDialog appeared. Two tests compare that outcome for the
 * Jobs.PHONE login and for another phone. The third binds one view holder to two routes in turn,
 * to check that address views are rebuilt on each bind rather than added to.
 */
package com.zalralio.easyshipmentcargo.land.truck

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.land.Screens.until
import com.zalralio.easyshipmentcargo.mine.auth.GuidActivity
import com.zalralio.easyshipmentcargo.land.Screens.confirm
import com.zalralio.easyshipmentcargo.land.main.MainLandActivity
import com.zalralio.easyshipmentcargo.model.RealTimeRouteListResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TruckFragmentTest {

    /** Taps "call" on the first route of the trucks page as [phone]; what it starts. */
    private fun call(phone: String): Intent? {
        Jobs.loggedIn(role = 2, phone = phone)
        val home = Robolectric.buildActivity(MainLandActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.nav_truck
        val list = home.supportFragmentManager.fragments.first { it is TruckFragment }.requireView().findViewById<RecyclerView>(R.id.rv_list)
        until { list.adapter?.itemCount == 2 }
        com.zalralio.easyshipmentcargo.land.Screens.tap(list, 0)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Tapping the row may already have started activities; clearing them makes
        // nextStartedActivity below return only what the call click starts.
        app.clearNextStartedActivities()
        row.findViewById<android.view.View>(R.id.ll_call_phone).performClick()
        // Either outcome ends the wait: a started activity (the dial intent) or an AlertDialog
        // shown in its place for an owner who is not certified.
        until { app.peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        return app.nextStartedActivity
    }

    @Test
    fun callDialsTheCarrierForACertifiedOwner() {
        val dial = call(Jobs.PHONE)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13700000001", dial.dataString)
    }

    @Test
    fun callLeadsAnUncertifiedOwnerToCertify() {
        // This phone gets no activity from the click, only the dialog. confirm() accepts it, and
        // the next started activity must then be GuidActivity.
        assertEquals(null, call("13800000002"))
        confirm()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertEquals(GuidActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun aRecycledRowWithoutRoutesShowsNoAddressesOfTheRowBefore() {
        val routes = GsonUtils.fromJson("""{"list":[{"routeType":2,"fleetName":"一队",
            "startRoutes":[{"province":"江苏省","city":"南京市","area":"鼓楼区"}],
            "endRoutes":[{"province":"浙江省","city":"杭州市","area":"西湖区"}]},{"routeType":2,"fleetName":"二队"}]}""",
            RealTimeRouteListResponse::class.java).list!!
        // The second route has no startRoutes or endRoutes. Binding it into the same holder after
        // the first checks that the single address child left by the first route is removed, not
        // kept.
        val adapter = TruckAdapter(routes.toMutableList())
        val app = RuntimeEnvironment.getApplication()
        val row = adapter.createViewHolder(RecyclerView(app).apply { layoutManager = LinearLayoutManager(app) }, adapter.getItemViewType(0))
        adapter.bindViewHolder(row, 0)
        assertEquals(1, row.getView<ViewGroup>(R.id.tv_run_address).childCount)
        adapter.bindViewHolder(row, 1)
        assertEquals(listOf(0, 0), listOf(row.getView<ViewGroup>(R.id.tv_run_address).childCount, row.getView<ViewGroup>(R.id.tv_end_address).childCount))
    }
}
