/*
 * Exercises HttpUtils' callback requests against StandInServer under Robolectric. It checks both
 * what each callback delivers and the session state the calls leave in AppManager and
 * CacheManager. setUp restarts the server state and reinitialises the application before every
 * test, so no login, read flag or submitted cargo carries over. The await helper turns a callback
 * request into a plain return value by pumping the main looper, so each assertion runs only after
 * delivery. Error paths are judged by the value delivered: null for object replies, false for
 * boolean ones.
 */
package com.zalralio.easyshipmentcargo.http

import android.os.Looper
import com.zalralio.base.app.YchApplication
import com.zalralio.base.app.YchEnvironment
import com.zalralio.base.app.manager.AppManager
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.model.ChangePassRequest
import com.zalralio.easyshipmentcargo.model.LoginResponse
import com.zalralio.easyshipmentcargo.model.PersonInfo
import com.zalralio.easyshipmentcargo.model.SubmitOwnerGoodsRequest
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** HttpUtils as the screens call it, against the stand-in server (the seed's user 13800000000 / 123456). */
@RunWith(RobolectricTestRunner::class)
@Config(application = YchApplication::class)
class HttpUtilsTest {

    @Before
    fun setUp() {
        StandInServer.start()
        // reset runs before every test, so changes an earlier test made on the server are undone
        // and the seed data is seen again; for example, unreadFlagIsTrueUntilAllAreRead needs the
        // messages unread at the start.
        StandInServer.reset()
        (RuntimeEnvironment.getApplication() as YchApplication).initialize(false, "2.0.0", YchEnvironment.PUBLISH)
    }

    /** Starts [request] and runs the main looper until it delivers; returns what it delivered first. */
    private fun <T> await(request: ((T) -> Unit) -> Unit): T {
        // Callbacks are run by the main looper, so this list only fills while the loop below idles
        // it; keeping a list means the first delivered value wins even if the callback fires
        // twice.
        val delivered = ArrayList<T>()
        request { delivered.add(it) }
        val end = System.currentTimeMillis() + 10_000
        while (delivered.isEmpty()) {
            // Fails the test after 10 000 ms of wall time instead of looping forever when a
            // request never calls back.
            assertTrue("no callback within 10 s", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            // Waits 10 ms between looper passes so the loop does not spin hard while the reply is
            // still on its way.
            Thread.sleep(10)
        }
        return delivered[0]
    }

    /**
     * The password defaults to the one the seeded account accepts; errorRepliesDeliverNullOrFalse
     * passes another one to get a failed login.
     */
    private fun login(password: String = "123456") = await<LoginResponse?> { HttpUtils.login("13800000000", password, it) }

    @Test
    fun loginSavesTheSession() {
        val reply = login()!!
        assertTrue(AppManager.login)
        assertEquals(reply.token, AppManager.token)
        // The seeded account is expected to have user id 1, and login must copy it into the cache
        // along with the credentials.
        assertEquals(1L, CacheManager.getUserId())
        assertEquals("13800000000", CacheManager.phone)
        assertEquals("123456", CacheManager.password)
    }

    @Test
    fun landUserGetsTheTruckPersonInfo() {
        login()
        // Role 2 is the truck role: the served counters show that getPersonInfo picks its endpoint
        // from the cached role, hitting the ForTruck path once and the plain path never.
        CacheManager.setCurrentRole(2)
        assertEquals("13800000000", await<PersonInfo?> { HttpUtils.getPersonInfo(it) }!!.phone)
        assertEquals(1, StandInServer.served("app/consignor/my/queryCargoOwnerPersonalInfoForTruck"))
        assertEquals(0, StandInServer.served("app/consignor/my/queryCargoOwnerPersonalInfo"))
    }

    @Test
    fun unreadFlagIsTrueUntilAllAreRead() {
        login()
        // The seed starts with unread messages, so the flag is true; after readAllMessage reports
        // success, a second status query gives false.
        assertTrue(await { HttpUtils.getMessageStatus(it) })
        assertTrue(await { HttpUtils.readAllMessage(it) })
        assertFalse(await { HttpUtils.getMessageStatus(it) })
    }

    @Test
    fun failedCargoSubmitDeliversNull() {
        login()
        val request = SubmitOwnerGoodsRequest().apply {
            goodsName = "钢材"; shipmentDate = "2030-01-01"
            consignorProvince = "江苏省"; consignorAddress = "南京港"
            consigneeProvince = "上海市"; consigneeAddress = "洋山港"
            // A weight of 0.0 is refused, so the callback delivers null; the same request with
            // 500.0 then returns the new id.
            goodsWeight = 0.0
        }
        assertNull(await<Long?> { HttpUtils.submitOwnerGoods(request, it) })
        request.goodsWeight = 500.0
        assertNotNull(await<Long?> { HttpUtils.submitOwnerGoods(request, it) })
    }

    @Test
    fun errorRepliesDeliverNullOrFalse() {
        // No login has happened yet in this test, so there is no session and getPersonInfo
        // delivers null.
        assertNull(await<PersonInfo?> { HttpUtils.getPersonInfo(it) })
        assertNull(login("654321"))
        // A failed login must leave AppManager.login false rather than half-saving a session.
        assertFalse(AppManager.login)
        login()
        // A change request with a wrong old password is expected to deliver false, not throw.
        assertFalse(await { HttpUtils.changePass(ChangePassRequest("0", "1"), it) })
    }
}
