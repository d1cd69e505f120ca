/*
 * Robolectric test that the application creates neither the push notification channel nor the
 * network layer until the agreement is accepted and appInit runs. Before that, getService fails
 * because NetManager has no Retrofit yet. Afterwards the "push" channel exists and the base URL
 * comes from the manifest.
 */
package com.zalralio.easyshipmentcargo

import android.app.NotificationManager
import com.zalralio.base.app.manager.AppManager
import com.zalralio.network.manager.NetManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {

    @Test
    fun networkAndPushStartOnlyOnceTheAgreementIsAccepted() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        val notifications = app.getSystemService(NotificationManager::class.java)
        assertNull(notifications.getNotificationChannel("push"))
        assertTrue(runCatching { NetManager.getService(Any::class.java) }.isFailure)

        AppManager.isAgreeProtocol = true
        (app as MyApplication).appInit()

        assertEquals("push", notifications.getNotificationChannel("push").id)
        assertEquals("http://localhost:8088/", NetManager.baseUrl)
    }
}
