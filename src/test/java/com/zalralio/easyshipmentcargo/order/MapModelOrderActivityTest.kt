/*
 * Tests the order map screen and the ship certificate list. The first test grants location, waits
 * for the ship markers, searches by ship name and taps a marker to open its card. It then follows
 * the ship, checks that the follow survives a new search, and opens the order and the ship's
 * details. The second test binds one CertificateAdapter row twice to check that a reused row drops
 * the pictures of the certificate it showed before.
 */
package com.zalralio.easyshipmentcargo.order

import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.model.ShipInfoResponse
import com.zalralio.easyshipmentcargo.order.adapter.CertificateAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapModelOrderActivityTest {

    /**
     * A getter, so each use reads the shadow of the current application.
     */
    private val started get() = shadowOf(RuntimeEnvironment.getApplication())

    @Test
    fun mapMarksOrdersFollowsTheirShipAndOpensShipAndOrder() {
        Jobs.loggedIn(1)
        // Location is granted before the screen is built, so it starts without asking.
        started.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MapModelOrderActivity::class.java).setup().get()
        val map = activity.findViewById<MapView>(R.id.map)
        fun search(name: String, vararg titles: String) {
            activity.findViewById<EditText>(R.id.et_search).setText(name)
            activity.findViewById<View>(R.id.tv_search).performClick()
            // Waits until the marker titles equal the given list exactly and in order; with no
            // titles given, every marker must be gone.
            Jobs.until { map.map.markers.map { it.title } == titles.toList() }
        }
        // A marker is found as the map's child view whose content description is its title; first
        // throws if none matches.
        fun tap(title: String) = (0 until map.childCount).map(map::getChildAt).first { it.contentDescription == title }.performClick()
        val like = activity.findViewById<TextView>(R.id.tv_like)
        // Before any search, the map shows both ships.
        Jobs.until { map.map.markers.map { it.title } == listOf("江海1号", "江海2号") }

        // A name with no match must clear the markers and raise the no-match toast.
        search("无此船")
        Jobs.until { ShadowToast.getTextOfLatestToast() == "没有符合条件的船名" }

        search("江海1号", "江海1号")
        tap("江海1号")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.card).visibility)
        assertEquals("立即关注", like.text.toString())
        activity.findViewById<View>(R.id.ll_like).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The label changes only after the server answers the follow request.
        Jobs.until { like.text.toString() == "取消关注" }
        // The server keeps it: a new search marks the ship followed.
        search("江海1号", "江海1号")
        tap("江海1号")
        assertEquals("取消关注", like.text.toString())

        activity.findViewById<View>(R.id.ll_detail).performClick()
        // The order is opened by id 1001; the default of 0 makes a missing extra fail the check.
        assertEquals(1001L, started.nextStartedActivity.getLongExtra("key_id", 0))

        activity.findViewById<View>(R.id.ll_info).performClick()
        val ship = Robolectric.buildActivity(ShipInfoDetailActivity::class.java, started.nextStartedActivity).setup().get()
        Jobs.until { ship.findViewById<TextView>(R.id.tv_name)?.text == "船名：江海1号" }
        val certificates = ship.findViewById<RecyclerView>(R.id.list_certificate)
        // Lets the certificate list lay out before its first row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("船舶国籍证书", certificates.getChildAt(0).findViewById<TextView>(R.id.tv_type).text.toString())
    }

    @Test
    fun certificateRowReusedForOneWithoutPicturesShowsNoneOfTheOld() {
        Jobs.loggedIn(1)
        val ship = Jobs.await<ShipInfoResponse?> { HttpUtils.getShipInfoDetail(RequestWithId(1), it) }!!
        val bare = ship.Certificate("", null, "船舶检验证书", 2, 1, "2027-06-30")
        val app = RuntimeEnvironment.getApplication()
        // The fetched certificates come first and the bare one is appended at the end.
        val adapter = CertificateAdapter(app, ship.shipInfoCertificateList + bare)
        // One holder is created and bound twice, as a recycled row would be.
        val row = adapter.onCreateViewHolder(FrameLayout(app), CertificateAdapter.TYPE_ITEM)
        adapter.onBindViewHolder(row, 0)
        assertEquals(1, row.itemView.findViewById<RecyclerView>(R.id.list_pic).adapter!!.itemCount)
        adapter.onBindViewHolder(row, 1)
        // The picture list's adapter may be unset after the rebind; a null adapter counts as zero
        // pictures.
        assertEquals(0, row.itemView.findViewById<RecyclerView>(R.id.list_pic).adapter?.itemCount ?: 0)
    }
}
