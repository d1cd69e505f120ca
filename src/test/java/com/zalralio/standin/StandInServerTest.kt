package com.zalralio.standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/** Plain JUnit: this class loader holds its own copy of the server, apart from Robolectric's sandbox, hence its own port. */
class StandInServerTest {
    private val base = StandInServer.start(8089)

    private fun post(path: String, body: String, token: String? = null): JsonObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("token", it) }
        c.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser().parse(c.inputStream.reader()).asJsonObject
    }

    @Test
    fun registerThenLoginRoundTrip() {
        val phone = "13700009999"
        post("platform/common/sendSmsCode", """{"phone":"$phone","type":"consignor_register"}""")
        val code = StandInServer.lastSmsCode(phone)
        val check = post("platform/common/checkSmsCode", """{"phone":"$phone","type":"consignor_register","code":"$code"}""")
        assertEquals(1, check["data"].asJsonObject["isPass"].asInt)
        val md5 = "e10adc3949ba59abbe56e057f20f883e"
        assertEquals(1, post("app/common/user/register", """{"account":"$phone","password":"$md5"}""")["data"].asJsonObject["status"].asInt)
        assertEquals(-1, post("app/common/user/appLogin", """{"account":"$phone","password":"0$md5"}""")["code"].asInt)
        val token = post("app/common/user/appLogin", """{"account":"$phone","password":"$md5"}""")["data"].asJsonObject["token"].asString
        assertEquals(401, post("app/consignor/my/queryCargoOwnerPersonalInfo", "{}")["code"].asInt)
        val info = post("app/consignor/my/queryCargoOwnerPersonalInfo", "{}", token)
        assertEquals(phone, info["data"].asJsonObject["phone"].asString)
    }
}
