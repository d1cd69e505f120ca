/*
 * Covers following ships: search, follow, open and unfollow, then paging after the list changes,
 * and head images on reused rows. Jobs.seeded adds extra seed data for a single test. loadMore
 * pulls the refresh layout and waits through Screens.replies for one reply. Names are read in
 * three ways: ships() parses row text, names() reads adapter data, including rows not shown, and
 * heads() inspects laid-out rows.
 */
package com.zalralio.easyshipmentcargo.mine

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.Screens.confirm
import com.zalralio.easyshipmentcargo.mine.Screens.next
import com.zalralio.easyshipmentcargo.mine.Screens.rows
import com.zalralio.easyshipmentcargo.mine.adapter.ShipOwnerAdapter
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.order.ShipInfoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyFollowedShipActivityTest {

    /**
     * Takes the text after the ship-name label up to the next space. A row without the label keeps
     * its whole text up to the first space.
     */
    private fun ships(rows: List<String>) = rows.map { it.substringAfter("船舶名称：").substringBefore(" ") }

    /** Pulls [screen]'s ship list up for more and waits for the reply to reach it. */
    private fun loadMore(screen: Activity) =
        Screens.replies(screen.findViewById(R.id.list_ship), 1) { Jobs.loadMore(screen.findViewById(R.id.refresh)) }

    /** Whether each row of [screen]'s ship list shows a head image. */
    private fun heads(screen: Activity) = screen.findViewById<RecyclerView>(R.id.list_ship).let { list ->
        Screens.settle()
        (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView?>(R.id.iv_head)?.drawable != null }
    }

    /** The ship names [screen]'s list holds, shown or not. */
    private fun names(screen: Activity) = (screen.findViewById<RecyclerView>(R.id.list_ship).adapter as ShipOwnerAdapter).data.map { it.name }

    @Test
    fun searchFollowListOpenAndUnfollowAShip() {
        Jobs.loggedIn(1)
        val followed = Robolectric.buildActivity(MyFollowedShipActivity::class.java).setup()
        // Nothing is followed at the start, so the only row is the empty-list text.
        Jobs.until { followed.get().rows(R.id.list_ship) == listOf("暂无数据") }
        followed.get().findViewById<View>(R.id.iv_end).performClick()
        val search = next(SearchShipActivity::class.java)

        search.findViewById<EditText>(R.id.et_search).setText("江海")
        search.findViewById<View>(R.id.tv_end).performClick()
        Jobs.until { ships(search.rows(R.id.list_ship)) == listOf("江海1号", "江海2号") }
        // Follows the second ship. After confirming, the search list drops it and keeps only the
        // first.
        search.findViewById<RecyclerView>(R.id.list_ship).getChildAt(1).findViewById<View>(R.id.btn_follow).performClick()
        confirm()
        Jobs.until { ShadowToast.getTextOfLatestToast() == "关注成功" }
        assertEquals(listOf("江海1号"), ships(search.rows(R.id.list_ship)))

        followed.pause().resume()
        // The followed list, refreshed by pause and resume, now holds the ship just followed.
        Jobs.until { ships(followed.get().rows(R.id.list_ship)) == listOf("江海2号") }
        Screens.click(followed.get().findViewById(R.id.list_ship), 0)
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ShipInfoDetailActivity::class.java.name, detail.component!!.className)
        // The row opens the ship's detail with its id in key_id.
        assertEquals(2L, detail.getLongExtra("key_id", 0))

        followed.get().findViewById<RecyclerView>(R.id.list_ship).getChildAt(0).findViewById<View>(R.id.btn_follow).performClick()
        confirm()
        // Unfollowing removes the row at once, leaving the empty-list text.
        Jobs.until { followed.get().rows(R.id.list_ship) == listOf("暂无数据") }
        followed.pause().resume()
        // Waits for the fourth list request, so the list below is the reply to this resume and not
        // an older one.
        Jobs.until { com.zalralio.standin.StandInServer.served("app/consignor/ship/queryShipList") == 4 }
        assertEquals(listOf("暂无数据"), followed.get().rows(R.id.list_ship))
    }

    @Test
    fun loadingMoreAfterAFollowOrAnUnfollowAddsNoShownShip() = Jobs.seeded({ seed ->
        for (i in 1..22) seed.getAsJsonArray("ships").add(JsonObject().apply { addProperty("id", 100 + i); addProperty("name", "顺安${i}号") })
    }) {
        val all = (1..22).map { "顺安${it}号" }
        val search = Robolectric.buildActivity(SearchShipActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.et_search).setText("顺安")
        search.findViewById<View>(R.id.tv_end).performClick()
        // The first page holds the first 20 of the 22 names.
        Jobs.until { names(search) == all.take(20) }
        loadMore(search)
        // Loading more adds the last 2, so all 22 are present with none repeated.
        assertEquals(all, names(search))
        search.findViewById<RecyclerView>(R.id.list_ship).getChildAt(0).findViewById<View>(R.id.btn_follow).performClick()
        confirm()
        Jobs.until { ShadowToast.getTextOfLatestToast() == "关注成功" }
        // The followed first ship has left the search list. Loading more must neither bring it
        // back nor repeat a shown ship, which leaves the other 21.
        loadMore(search)
        assertEquals(all.drop(1), names(search))

        // Follows ids 102 to 122, the 21 ships not yet followed, so all 22 are followed.
        for (id in 102L..122L) Jobs.await<Boolean> { HttpUtils.followShip(RequestWithId(id), it) }
        val followed = Robolectric.buildActivity(MyFollowedShipActivity::class.java).setup().get()
        // The followed list's first page is again 20 ships, in seed order.
        Jobs.until { names(followed) == all.take(20) }
        loadMore(followed)
        // Unfollows the first row, which leaves 21 names.
        followed.findViewById<RecyclerView>(R.id.list_ship).getChildAt(0).findViewById<View>(R.id.btn_follow).performClick()
        confirm()
        Jobs.until { names(followed) == all.drop(1) }
        loadMore(followed)
        // Loading more after the removal must not skip or repeat a ship, so the names stay at 21.
        assertEquals(all.drop(1), names(followed))
    }

    @Test
    fun aRowReboundToAnOwnerWithoutHeadShowsNoOtherHead() = Jobs.seeded({ seed ->
        seed.getAsJsonArray("ships")[2].asJsonObject.addProperty("headPic",
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
    }) {
        val search = Robolectric.buildActivity(SearchShipActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.et_search).setText("长顺")
        search.findViewById<View>(R.id.tv_end).performClick()
        // The first search shows one row, and that row has a head image.
        Jobs.until { heads(search) == listOf(true) }
        search.findViewById<EditText>(R.id.et_search).setText("江海")
        search.findViewById<View>(R.id.tv_end).performClick()
        Jobs.until { ships(search.rows(R.id.list_ship)) == listOf("江海1号", "江海2号") }
        // The rows, bound again for ships without a head picture, must show no image left from the
        // earlier binding.
        assertEquals(listOf(false, false), heads(search))
    }
}
