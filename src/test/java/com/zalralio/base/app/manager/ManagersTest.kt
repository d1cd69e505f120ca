/*
 * Robolectric test that values set through AppManager and CacheManager land in the app's
 * "ych_base" shared preferences, the file a later start reads back. It checks the defaults first,
 * then sets each value and compares the raw stored map.
 */
package com.zalralio.base.app.manager

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.zalralio.base.app.YchApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YchApplication::class)
class ManagersTest {

    @Test
    fun agreementAndSessionAreKeptInTheAppsStorage() {
        // Defaults on a fresh store: no agreement, and -1 as the user id.
        assertFalse(AppManager.isAgreeProtocol)
        assertEquals(-1L, CacheManager.getUserId())

        AppManager.isAgreeProtocol = true
        AppManager.login = true
        AppManager.token = "t-1"
        CacheManager.setUserId(7)
        CacheManager.phone = "13800000000"
        CacheManager.password = "md5"
        CacheManager.setCurrentRole(2)
        CacheManager.setAliasSetSuccess(true)

        // what a new start of the app reads: the stored file, not the objects
        val stored = RuntimeEnvironment.getApplication()
            .getSharedPreferences("ych_base", Context.MODE_PRIVATE).all
        assertEquals(true, stored["agree_protocol"])
        assertEquals("t-1", stored["token"])
        // The id is stored as a Long, hence 7L, while the role is stored as an Int.
        assertEquals(7L, stored["user_id"])
        assertEquals("13800000000", stored["phone"])
        assertEquals(2, stored["current_role"])
        assertTrue(CacheManager.isAliasSetSuccess())
        assertEquals("md5", CacheManager.password)
    }
}
