/*
 * Checks that the service NetManager builds after PUBLISH initialisation reaches StandInServer and
 * sends the token saved in AppManager: a person-info request gets 401 before login and 0 once the
 * login token is stored.
 */
package com.zalralio.network.manager

import com.zalralio.base.app.YchApplication
import com.zalralio.base.app.YchEnvironment
import com.zalralio.base.app.manager.AppManager
import com.zalralio.easyshipmentcargo.http.HttpService
import com.zalralio.easyshipmentcargo.model.LoginRequest
import com.zalralio.network.model.EmptyBody
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetManagerTest {

    @Test
    fun serviceSendsTheSavedTokenToTheConfiguredServer() {
        StandInServer.start()
        // reset starts the test from the server's seeded state, whatever earlier tests changed.
        StandInServer.reset()
        (RuntimeEnvironment.getApplication() as YchApplication).initialize(false, "2.0.0", YchEnvironment.PUBLISH)
        val service = NetManager.getService(HttpService::class.java)

        assertEquals(401, service.getPersonInfo(EmptyBody()).execute().body()!!.code)

        val login = service.login(LoginRequest("13800000000", "e14fcd72fc01736928c70c08a0328de5")).execute().body()!!
        // Requests made after this carry the stored token, which turns the 401 into 0.
        AppManager.token = login.data!!.token
        assertEquals(0, service.getPersonInfo(EmptyBody()).execute().body()!!.code)
        // The H5 address is derived from the same configured server.
        assertEquals("http://localhost:8088/h5/", NetManager.h5Url)
    }
}
