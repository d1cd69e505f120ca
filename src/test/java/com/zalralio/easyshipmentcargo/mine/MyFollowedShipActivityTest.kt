package com.zalralio.easyshipmentcargo.mine

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.mine.Screens.confirm
import com.zalralio.easyshipmentcargo.mine.Screens.next
import com.zalralio.easyshipmentcargo.mine.Screens.rows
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

    private fun ships(rows: List<String>) = rows.map { it.substringAfter("船舶名称：").substringBefore(" ") }

    @Test
    fun searchFollowListOpenAndUnfollowAShip() {
        Jobs.loggedIn(1)
        val followed = Robolectric.buildActivity(MyFollowedShipActivity::class.java).setup()
        Jobs.until { followed.get().rows(R.id.list_ship) == listOf("暂无数据") }
        followed.get().findViewById<View>(R.id.iv_end).performClick()
        val search = next(SearchShipActivity::class.java)

        search.findViewById<EditText>(R.id.et_search).setText("江海")
        search.findViewById<View>(R.id.tv_end).performClick()
        Jobs.until { ships(search.rows(R.id.list_ship)) == listOf("江海1号", "江海2号") }
        search.findViewById<RecyclerView>(R.id.list_ship).getChildAt(1).findViewById<View>(R.id.btn_follow).performClick()
        confirm()
        Jobs.until { ShadowToast.getTextOfLatestToast() == "关注成功" }
        assertEquals(listOf("江海1号"), ships(search.rows(R.id.list_ship)))

        followed.pause().resume()
        Jobs.until { ships(followed.get().rows(R.id.list_ship)) == listOf("江海2号") }
        Screens.click(followed.get().findViewById(R.id.list_ship), 0)
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ShipInfoDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(2L, detail.getLongExtra("key_id", 0))

        followed.get().findViewById<RecyclerView>(R.id.list_ship).getChildAt(0).findViewById<View>(R.id.btn_follow).performClick()
        confirm()
        Jobs.until { followed.get().rows(R.id.list_ship) == listOf("暂无数据") }
        followed.pause().resume()
        Jobs.until { com.zalralio.standin.StandInServer.served("app/consignor/ship/queryShipList") == 4 }
        assertEquals(listOf("暂无数据"), followed.get().rows(R.id.list_ship))
    }
}
