package com.zalralio.network.manager

import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import com.zalralio.base.app.YchApplication
import com.zalralio.base.app.YchEnvironment
import com.zalralio.base.app.manager.AppManager
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = YchApplication::class)
class NetManagerTest {

    interface Service {
        @POST("user/ping")
        fun ping(@Body body: EmptyBody): Call<BaseResponse<EmptyBody>>
    }

    @Test
    fun serviceSendsTheSavedTokenToTheConfiguredServer() {
        var seen = ""
        val server = HttpServer.create(InetSocketAddress("localhost", 8088), 0)
        server.createContext("/") { exchange ->
            seen = exchange.requestURI.path + " " + exchange.requestHeaders.getFirst("token")
            val reply = """{"code":0,"bizCode":200,"message":"ok"}""".toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        try {
            AppManager.token = "secret"
            (RuntimeEnvironment.getApplication() as YchApplication)
                .initialize(false, "2.0.0", YchEnvironment.PUBLISH)

            val reply = NetManager.getService(Service::class.java).ping(EmptyBody()).execute().body()!!

            assertEquals("/user/ping secret", seen)
            assertEquals(200, reply.bizCode)
            assertEquals("http://localhost:8088/h5/", NetManager.h5Url)
        } finally {
            server.stop(0)
        }
    }
}
