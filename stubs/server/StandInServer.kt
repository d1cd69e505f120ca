/*
 * Stand-in for the app's backend server (the real one can't be had). Written from the app's
 * callers (http/HttpService.kt and the model classes): every path is a POST answering the
 * envelope {code, bizCode, message, data} (code 0 = success) from in-memory state that the calls
 * change, seeded from stubs/server/seed.json (system property standin.seed overrides the path).
 * The login token travels in the request header "token". SMS codes are printed to stdout: that is
 * the stand-in for the SMS gateway. GET serves uploaded files, a blank PDF for other *.pdf paths,
 * and a plain HTML page for anything else (the H5 pages the app loads).
 */
package com.zalralio.standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID

private class Fail(val code: Int, message: String) : Exception(message)

private class Req(val q: JsonObject, val user: JsonObject?, val raw: ByteArray, val type: String) {
    val me: JsonObject get() = user!!
}

object StandInServer {
    private val gson = Gson()
    private var server: HttpServer? = null
    private var base = ""
    private lateinit var db: JsonObject
    private var nextId = 100000L
    private val tokens = HashMap<String, JsonObject>()
    private val smsCodes = HashMap<String, String>()
    private val lastCodes = HashMap<String, String>()
    private val verified = HashSet<String>()
    private val files = HashMap<String, ByteArray>()
    private val served = ArrayList<String>()
    private val open = HashSet<String>()
    private val routes = HashMap<String, Req.() -> Any?>()
    private val seeded = mapOf("users" to "user", "orders" to "order", "waybills" to "waybill", "bills" to "bill",
        "truckBills" to "truckBill", "ships" to "ship", "schedules" to "schedule", "goods" to "goods", "freight" to "freight",
        "messages" to "message", "routes" to "route", "drivers" to "driver", "mapOrders" to "mapOrder", "transactions" to "transaction")

    /** Version check: null = no update; any other value offers one, "force" a forced one. Starts from -Dstandin.update. */
    @Volatile var update: String? = System.getProperty("standin.update")

    /** Starts the server once per JVM (later calls return the same base URL). */
    @Synchronized fun start(port: Int = 8088): String {
        if (server == null) {
            base = "http://localhost:$port/"
            reset()
            server = HttpServer.create(InetSocketAddress(port), 0).apply { createContext("/") { handle(it) }; start() }
            println("stand-in server at $base")
        }
        return base
    }

    @Synchronized fun stop() { server?.stop(0); server = null }

    /** Back to the seed: users, records, tokens, SMS codes and files. */
    @Synchronized fun reset() {
        val path = System.getProperty("standin.seed") ?: "stubs/server/seed.json"
        db = gson.fromJson(File(path).readText().replace("{base}", base), JsonObject::class.java)
        for ((list, t) in seeded) db.add(list, JsonArray().apply { db.a(list).objs().forEach { add(make(t, it, it.l("id")!!)) } })
        users().filter { it.get("auth") is JsonObject }.forEach { it.add("auth", make("auth", it.o("auth"), it.o("auth").l("authenticationId")!!)) }
        listOf("addresses", "feedback").forEach { db.add(it, JsonArray()) }
        nextId = 100000L
        listOf(tokens, smsCodes, lastCodes, files).forEach { it.clear() }
        verified.clear(); served.clear()
    }

    /** The last SMS code sent to [phone] (what the SMS gateway would show), or null. */
    @Synchronized fun lastSmsCode(phone: String): String? = lastCodes[phone]

    /** How many requests reached [path] (no leading slash) since the last reset. */
    @Synchronized fun served(path: String): Int = served.count { it == path }

    /** Does the back office's part: passes the certification [phone] submitted. */
    @Synchronized fun approveAuth(phone: String) {
        val auth = users().first { it.s("phone") == phone }.o("auth")
        auth.addProperty("auditStatus", 2); auth.addProperty("auditPassTime", now())
    }

    /** Does the back office's part: turns down the certification [phone] submitted, for [reason]. */
    @Synchronized fun rejectAuth(phone: String, reason: String) {
        val auth = users().first { it.s("phone") == phone }.o("auth")
        auth.addProperty("auditStatus", 3); auth.addProperty("auditFailedReason", reason)
    }

    /** Starts on -Dserver.port (default 8088) and blocks. */
    @JvmStatic fun main(args: Array<String>) {
        start(Integer.getInteger("server.port", 8088))
        Thread.currentThread().join()
    }

    // ---- transport ----

    private fun handle(ex: HttpExchange) = synchronized(this) {
        try {
            val path = ex.requestURI.path.trimStart('/')
            served.add(path)
            val raw = ex.requestBody.readBytes()
            if (ex.requestMethod != "POST") return@synchronized get(ex, path)
            val route = routes[path] ?: return@synchronized send(ex, 404, "text/plain", "no such path: $path".toByteArray())
            val user = tokens[ex.requestHeaders.getFirst("token") ?: ""]
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val reply = JsonObject()
            try {
                if (user == null && path !in open) throw Fail(401, "登录已失效，请重新登录")
                val q = if (type.startsWith("multipart")) JsonObject()
                    else gson.fromJson(String(raw, Charsets.UTF_8), JsonObject::class.java) ?: JsonObject()
                val data = Req(q, user, raw, type).route()
                reply.addProperty("code", 0); reply.addProperty("bizCode", 200); reply.addProperty("message", "success")
                reply.add("data", gson.toJsonTree(data))
            } catch (e: Exception) {
                val code = (e as? Fail)?.code ?: -1
                reply.addProperty("code", code); reply.addProperty("bizCode", if (code == 401) 401 else 500)
                reply.addProperty("message", (e as? Fail)?.message ?: "请求错误：$e")
            }
            send(ex, 200, "application/json;charset=UTF-8", reply.toString().toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain", e.toString().toByteArray())
        }
    }

    private fun get(ex: HttpExchange, path: String) {
        files[path]?.let { return send(ex, 200, if (path.endsWith(".pdf")) "application/pdf" else "application/octet-stream", it) }
        if (path.endsWith(".pdf")) return send(ex, 200, "application/pdf", pdf())
        // The offered update is this build's package (its manifest names the app); -Dstandin.apk names another.
        if (path == "files/app-update.apk") return send(ex, 200, "application/vnd.android.package-archive",
            File(System.getProperty("standin.apk") ?: "target/resources.ap_").readBytes())
        send(ex, 200, "text/html;charset=UTF-8", "<html><body><p>$path</p></body></html>".toByteArray())
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun pdf(): ByteArray {
        val objs = listOf("<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>", "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>")
        val sb = StringBuilder("%PDF-1.4\n")
        val offsets = objs.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = sb.length
        sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { sb.append("%010d 00000 n \n".format(it)) }
        sb.append("trailer\n<</Size ${objs.size + 1}/Root 1 0 R>>\nstartxref\n$xref\n%%EOF\n")
        return sb.toString().toByteArray()
    }

    /** Multipart parts that carry a file: (filename, bytes). ISO-8859-1 maps bytes 1:1. */
    private fun parts(raw: ByteArray, type: String): List<Pair<String, ByteArray>> {
        val boundary = "--" + type.substringAfter("boundary=").substringBefore(';').trim('"')
        return String(raw, Charsets.ISO_8859_1).split(boundary).drop(1).mapNotNull { p ->
            val head = p.substringBefore("\r\n\r\n")
            val name = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to p.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    // ---- state helpers ----

    private fun JsonObject.s(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString
    private fun JsonObject.l(k: String): Long? = s(k)?.toDoubleOrNull()?.toLong()
    private fun JsonObject.i(k: String): Int? = l(k)?.toInt()
    private fun JsonObject.d(k: String): Double = s(k)?.toDoubleOrNull() ?: 0.0
    private fun JsonObject.o(k: String): JsonObject = getAsJsonObject(k)
    private fun JsonObject.a(k: String): JsonArray = getAsJsonArray(k)
    private fun JsonArray.objs(): List<JsonObject> = map { it.asJsonObject }
    private fun JsonArray.has(id: Long?) = any { it.asLong == id }
    private fun JsonArray.unset(id: Long?) { filter { it.asLong == id }.forEach { remove(it) } }
    private fun JsonObject.set(k: String, v: Any?) = add(k, gson.toJsonTree(v))

    private fun obj(vararg p: Pair<String, Any?>): JsonObject = gson.toJsonTree(mapOf(*p)).asJsonObject
    private fun users() = db.a("users").objs()
    private fun kind(k: String) = db.a(k).objs()
    private fun mine(k: String, u: JsonObject) = kind(k).filter { it.l("accountId") == u.l("id") }
    private fun find(k: String, id: Long?, owner: JsonObject? = null): JsonObject =
        kind(k).firstOrNull { it.l("id") == id && (owner == null || it.l("accountId") == owner.l("id")) } ?: throw Fail(-1, "记录不存在")
    private fun need(q: JsonObject, vararg keys: String) =
        keys.firstOrNull { q.s(it).isNullOrBlank() }?.let { throw Fail(-1, "缺少必填项：$it") }
    private fun now(pattern: String = "yyyy-MM-dd HH:mm:ss", at: Date = Date()) = SimpleDateFormat(pattern).format(at)

    /** A record of template [t] with [fields] merged in; "{id}" in its strings becomes [id]. */
    private fun make(t: String, fields: JsonObject, id: Long): JsonObject {
        val r = db.o("templates").o(t).deepCopy()
        merge(r, fields); r.addProperty("id", id)
        return own(r, id).asJsonObject
    }

    private fun merge(into: JsonObject, from: JsonObject) {
        for ((k, v) in from.entrySet()) {
            val t = into.get(k)
            if (v.isJsonNull) continue else if (t is JsonObject && v is JsonObject) merge(t, v) else into.add(k, v.deepCopy())
        }
    }

    private fun own(e: JsonElement, id: Long): JsonElement = when {
        e is JsonObject -> e.apply { entrySet().forEach { it.setValue(own(it.value, id)) } }
        e is JsonArray -> e.apply { for (i in 0 until size()) set(i, own(get(i), id)) }
        e is JsonPrimitive && e.isString && "{id}" in e.asString ->
            e.asString.replace("{id}", "$id").let { s -> s.toLongOrNull()?.let { JsonPrimitive(it) } ?: JsonPrimitive(s) }
        else -> e
    }

    private fun JsonObject.like(v: String?, vararg keys: String) = v.isNullOrBlank() || keys.any { s(it)?.contains(v.trim()) == true }
    private fun JsonObject.eq(k: String, v: Int?) = v == null || i(k) == v
    private fun JsonObject.within(k: String, from: String?, to: String?) = s(k).orEmpty().take(10).let { d ->
        (from.isNullOrBlank() || d >= from.take(10)) && (to.isNullOrBlank() || (d.isNotEmpty() && d <= to.take(10)))
    }

    /** One page of [all] as the list replies carry it (pageNum/pageSize from the request, else 1/[size]). */
    private fun page(all: List<JsonElement>, q: JsonObject, size: Int): JsonObject {
        val s = q.i("pageSize")?.takeIf { it > 0 } ?: size
        val n = q.i("pageNum")?.takeIf { it > 0 } ?: 1
        val from = minOf((n - 1) * s, all.size)
        val to = minOf(from + s, all.size)
        val pages = (all.size + s - 1) / s
        return obj("total" to all.size, "pageNum" to n, "pageSize" to s, "size" to to - from, "pages" to pages,
            "startRow" to (if (to > from) from + 1 else 0), "endRow" to to, "isFirstPage" to (n == 1), "isLastPage" to (to >= all.size),
            "hasPreviousPage" to (n > 1), "hasNextPage" to (to < all.size), "prePage" to n - 1,
            "nextPage" to (if (to < all.size) n + 1 else 0), "navigatePages" to 8, "navigateFirstPage" to 1,
            "navigateLastPage" to pages, "navigatepageNums" to (1..pages).toList(), "list" to all.subList(from, to))
    }

    private fun newest(list: List<JsonObject>) = list.sortedByDescending { it.s("createTime").orEmpty() }

    private fun sendCode(q: JsonObject) {
        need(q, "phone", "type")
        val phone = q.s("phone")!!; val scene = q.s("type")!!
        val exists = users().any { it.s("phone") == phone }
        if (scene.endsWith("register") && exists) throw Fail(-1, "该手机号已注册")
        if (!scene.endsWith("register") && !exists) throw Fail(-1, "该手机号未注册")
        val code = (100000..999999).random().toString()
        smsCodes["$phone|$scene"] = code; lastCodes[phone] = code
        println("[stand-in SMS] to $phone ($scene): $code")
    }

    private fun auditStatus(u: JsonObject) = (u.get("auth") as? JsonObject)?.i("auditStatus")

    private fun person(u: JsonObject, k: String): JsonObject {
        val done = mine(k, u).mapNotNull { it.s("completeTime")?.take(10)?.takeIf(String::isNotEmpty) }
        val today = now("yyyy-MM-dd")
        val monday = now("yyyy-MM-dd", Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) }.time)
        return obj("name" to u.s("name"), "phone" to u.s("phone"), "sex" to u.i("sex"), "birthday" to u.s("birthday"),
            "realName" to u.s("realName"), "headPic" to u.s("headPic"), "completeToday" to done.count { it == today },
            "completeWeek" to done.count { it >= monday }, "completeMonth" to done.count { it.startsWith(today.take(7)) },
            "auditStatus" to auditStatus(u), "authType" to (u.get("auth") as? JsonObject)?.i("authType"))
    }

    private fun checkAuth(u: JsonObject) { if (auditStatus(u) != 2) throw Fail(-1, "您还未完成货主认证，暂无权限") }

    /** Truck-goods request body → stored form: drivers as the detail lists them, totals from the body. */
    private fun freightFields(f: JsonObject) {
        f.set("driverList", f.a("driverList").objs().map {
            obj("createTime" to now(), "driverId" to it.l("driverId"), "driverName" to (it.s("name") ?: it.s("driverName")),
                "goodsId" to "${f.l("id")}", "id" to it.l("driverId"))
        })
        f.set("carNumAll", "${f.a("driverList").size()}"); f.set("carNumWait", "${f.a("driverList").size()}")
        f.set("goodsWeightAll", f.s("goodsWeight")); f.set("goodsWeightWait", f.s("goodsWeight"))
        f.set("status", 1); f.set("auditStatus", 1); f.set("finalStatus", 1); f.set("auditApplyTime", now())
    }

    private fun r(path: String, h: Req.() -> Any?) { routes[path] = h }
    private fun pub(path: String, h: Req.() -> Any?) { open += path; routes[path] = h }

    // ---- endpoints (HttpService.kt) ----

    init {
        // account
        pub("app/common/user/checkRegister") {
            if (users().any { it.s("phone") == q.s("account") }) obj("status" to 0, "reason" to "该手机号已注册")
            else obj("status" to 1, "reason" to "")
        }
        pub("platform/common/sendSignSmsCode") { sendCode(q); null }
        pub("platform/common/sendSmsCode") { sendCode(q); null }
        pub("platform/common/checkSmsCode") {
            val key = "${q.s("phone")}|${q.s("type")}"
            val pass = q.s("code") != null && smsCodes[key] == q.s("code")
            if (pass) { smsCodes.remove(key); verified += key }
            obj("isPass" to if (pass) 1 else 0)
        }
        pub("app/common/user/register") {
            val phone = q.s("account").orEmpty()
            when {
                users().any { it.s("phone") == phone } -> obj("status" to 0, "reason" to "该手机号已注册")
                q.s("password").isNullOrBlank() -> obj("status" to 0, "reason" to "密码不能为空")
                !verified.remove("$phone|consignor_register") -> obj("status" to 0, "reason" to "请先验证手机号")
                else -> {
                    db.a("users").add(make("user", obj("phone" to phone, "password" to q.s("password"), "name" to "用户${phone.takeLast(4)}"), nextId++))
                    obj("status" to 1, "reason" to "注册成功")
                }
            }
        }
        pub("platform/common/retrievePassword") {
            need(q, "phone", "password")
            val u = users().firstOrNull { it.s("phone") == q.s("phone") } ?: throw Fail(-1, "该手机号未注册")
            if (!verified.remove("${q.s("phone")}|consignor_modify_password")) throw Fail(-1, "请先验证手机号")
            u.set("password", q.s("password")); null
        }
        pub("app/common/user/appLogin") {
            val u = users().firstOrNull { it.s("phone") == q.s("account") }
            if (u == null || !u.s("password").equals(q.s("password"), ignoreCase = true)) throw Fail(-1, "账号或密码错误")
            val token = UUID.randomUUID().toString().replace("-", "")
            tokens[token] = u
            val isApply = when (val a = auditStatus(u)) { null -> -1; 1 -> 0; else -> a }
            obj("token" to token, "userId" to u.l("id"), "name" to u.s("name"), "isSelfOperation" to 0, "isApply" to isApply, "checkStatus" to 0)
        }
        pub("app/common/my/checkVersionUpgrade") {
            val u = update
            obj("versionCode" to if (u != null) 999 else 1, "isUpdate" to if (u != null) 1 else 0, "isForceUpdate" to if (u == "force") 1 else 0,
                "url" to "${base}files/app-update.apk", "contentList" to if (u != null) listOf("新版本可用") else emptyList())
        }
        r("app/common/user/logOffAccount") { db.a("users").remove(me); tokens.values.removeAll { it === me }; null }
        r("platform/user/updatePassword") {
            need(q, "oldPassword", "newPassword")
            if (!me.s("password").equals(q.s("oldPassword"), ignoreCase = true)) throw Fail(-1, "原密码错误")
            me.set("password", q.s("newPassword")); null
        }
        r("app/consignor/my/queryCargoOwnerPersonalInfo") { person(me, "orders") }
        r("app/consignor/my/queryCargoOwnerPersonalInfoForTruck") { person(me, "waybills") }
        r("app/common/user/updateAccountInfoApp") {
            q.s("name")?.let { me.set("name", it) }; q.s("headPic")?.let { me.set("headPic", it) }; null
        }
        r("app/consignor/my/addCargoOwnerAuthentication") {
            // Without a name it is the bank-card edit of an approved certification: only those fields change.
            val approved = (me.get("auth") as? JsonObject)?.takeIf { it.i("auditStatus") == 2 }
            if (approved != null && q.s("name") == null) { merge(approved, q.deepCopy().apply { remove("authType") }); return@r null }
            need(q, "name", "authType")
            val id = nextId++
            me.add("auth", make("auth", q, id).apply {
                set("authenticationId", id); set("auditStatus", 1); set("auditApplyTime", now()); set("auditFailedReason", ""); set("auditPassTime", "")
            })
            null
        }
        r("app/consignor/my/queryCargoOwnerAuthenticationDetail") { me.get("auth") }
        r("app/consignor/my/getMyWallet") {
            val list = newest(mine("transactions", me).filter { it.s("createTime").orEmpty().startsWith(q.s("searchTime").orEmpty()) && it.eq("transactionType", q.i("transactionType")) })
            obj("balanceAmount" to me.s("balance"), "pageInfo" to page(list, q, 10))
        }
        r("app/consignor/order/checkCargoOwnerStatus") { obj("phone" to find("routes", q.l("id")).s("contactPhone"), "status" to auditStatus(me)) }
        r("app/common/my/addFeedback") { need(q, "content"); db.a("feedback").add(q.deepCopy().apply { set("accountId", me.l("id")); set("createTime", now()) }); null }
        r("app/common/appCommon/getServiceTel") { obj("serviceTel" to db.o("config").s(q.s("key").orEmpty())) }
        // addresses
        r("app/consignor/my/queryCargoOwnerAddressList") { mine("addresses", me).filter { it.eq("addressType", q.i("addressType")) } }
        r("app/consignor/my/addCargoOwnerAddress") {
            need(q, "province", "city", "address")
            val a = q.l("id")?.let { find("addresses", it, me) }
                ?: obj("id" to nextId++, "accountId" to me.l("id"), "addressType" to 1).also { db.a("addresses").add(it) }
            merge(a, q.deepCopy().apply { remove("id") }); null
        }
        r("app/consignor/my/deleteCargoOwnerAddress") { db.a("addresses").remove(find("addresses", q.l("id"), me)); null }
        // messages
        fun status(m: JsonObject, u: JsonObject) = if (m.i("status") == 0 || u.a("readMessages").has(m.l("id"))) 0 else 1
        r("app/common/message/queryMessageList") { page(newest(kind("messages")).map { it.deepCopy().apply { set("status", status(it, me)) } }, q, 20) }
        r("app/common/message/getUnreadMessageCount") { obj("quantity" to kind("messages").count { status(it, me) == 1 }) }
        r("app/common/message/readMessageInfo") { val id = find("messages", q.l("messageId")).l("id"); if (!me.a("readMessages").has(id)) me.a("readMessages").add(id); null }
        r("app/common/message/readAllMessage") { me.set("readMessages", kind("messages").map { it.l("id") }); null }
        // dictionaries and areas
        r("platform/common/queryBaseAreaList") { db.a("areas") }
        r("app/common/appCommon/queryBaseDictionaryList") { page(db.o("dictionaries").a(q.s("type") ?: "1").toList(), q, 20) }
        r("app/common/appCommon/queryCustInsuranceListSelect") { kind("insurance").filter { it.like(q.s("name"), "name") } }
        r("app/common/appCommon/queryGoodsClassDictionaryList") { db.a("goodsClasses") }
        r("platform/basicData/queryGoodsData") { page(kind("catalogue").filter { it.like(q.s("name"), "name") }, q, 20) }
        r("file/filesupload") {
            val got = parts(raw, type).ifEmpty { throw Fail(-1, "没有上传文件") }
            got.map { (name, bytes) ->
                val key = "files/${nextId++}-${name.replace(Regex("[^\\w.-]"), "_")}"
                files[key] = bytes
                obj("url" to base + key)
            }
        }
        // ships and schedules
        r("app/consignor/ship/queryShipList") {
            page(kind("ships").filter { s -> s.like(q.s("nameLike"), "name") && (q.i("followed")?.let { (it == 1) == me.a("followed").has(s.l("id")) } ?: true) }, q, 20)
        }
        r("app/consignor/ship/getShipInfoDetail") { find("ships", q.l("id")) }
        r("app/consignor/ship/followShip") { val id = find("ships", q.l("id")).l("id"); if (!me.a("followed").has(id)) me.a("followed").add(id); null }
        r("app/consignor/ship/unFollowShip") { me.a("followed").unset(find("ships", q.l("id")).l("id")); null }
        r("app/consignor/sailSchedule/querySailScheduleList") {
            page(kind("schedules").filter { s ->
                s.like(q.s("shipNameLike"), "shipName") && s.like(q.s("emptyPortLike"), "emptyPort") && s.like(q.s("endPortLike"), "endPort") &&
                    s.like(q.s("shipOwnerLike"), "shipOwnerName") && s.eq("certificateType", q.i("certificateType")) &&
                    s.within("emptyDate", q.s("startTime"), q.s("endTime"))
            }.map { s ->
                val read = me.a("readSchedules").has(s.l("id"))
                s.deepCopy().apply { set("readStatus", if (read) 2 else 1); set("readStatusName", if (read) "已读" else "未读") }
            }, q, 20)
        }
        r("app/consignor/sailSchedule/getConsignorSailScheduleDetail") { find("schedules", q.l("id")) }
        r("app/consignor/sailSchedule/readSailSchedule") { val id = find("schedules", q.l("id")).l("id"); if (!me.a("readSchedules").has(id)) me.a("readSchedules").add(id); null }
        r("app/consignor/order/queryMapMode") {
            kind("mapOrders").filter { it.like(q.s("name"), "name", "goodsName") }
                .map { it.deepCopy().apply { set("isFollowed", if (me.a("followed").has(l("shipId"))) 1 else 0) } }
        }
        r("app/consignor/order/getRealTimeRoute") { page(kind("routes"), q, 20) }
        // owner goods (cargo)
        r("app/consignor/goods/addCargoOwnerGoods") {
            checkAuth(me)
            need(q, "goodsName", "consignorProvince", "consignorAddress", "consigneeProvince", "consigneeAddress", "shipmentDate")
            if (q.d("goodsWeight") <= 0) throw Fail(-1, "货物重量必须大于0")
            val g = make("goods", q.deepCopy().apply { remove("id") }, nextId++)
            g.set("accountId", me.l("id")); g.set("cargoOwnerName", me.s("name")); g.set("createTime", now()); g.set("updateTime", now())
            db.a("goods").add(g)
            obj("id" to g.l("id"))
        }
        r("app/consignor/goods/queryCargoOwnerGoodsListForOwner") { page(newest(mine("goods", me)), q, 20) }
        r("app/consignor/goods/queryCargoOwnerGoodsDetail") { find("goods", q.l("id"), me) }
        // ship-side orders
        r("consignor/order/queryCargoOrderList") {
            page(newest(mine("orders", me).filter { o ->
                (q.i("status") ?: 0).let { it == 0 || o.i("status") == it } && o.like(q.s("codeOrShipOrProject"), "orderCode", "shipName", "projectName")
            }), q, 20)
        }
        // The detail's status and contractType are its contract's (OrderInfoResponse: 合同询价状态).
        r("app/consignor/order/queryCargoOrderInfoApp") {
            find("orders", q.l("id"), me).deepCopy().apply { set("status", o("contract").i("status")); set("contractType", o("contract").i("contractType")) }
        }
        r("app/consignor/supervision/getOrderSupervisionInfo") { find("orders", q.l("id"), me).o("supervision") }
        r("consignor/supervision/getGoodsReleaseDetail") {
            mine("orders", me).flatMap { it.o("supervision").o("unloadingTask").a("taskGoodsReleaseList").objs() }
                .firstOrNull { it.l("id") == q.l("id") } ?: throw Fail(-1, "记录不存在")
        }
        r("consignor/order/queryCargoContract") { find("orders", q.l("id"), me).o("contract") }
        r("consignor/order/signUpCargoContract") {
            val c = find("orders", q.l("orderId"), me).o("contract")
            if (c.i("status") != 1) throw Fail(-1, "合同已签署")
            c.set("status", 2); c.set("updateTime", now())
            q.s("url")?.takeIf(String::isNotBlank)?.let { c.set("signUrl", it); if (c.i("contractType") == 2) c.set("url", it) }
            null
        }
        r("consignor/order/queryOrderInfoInvoice") { find("orders", q.l("id"), me).a("invoices") }
        r("consignor/order/queryOrderInfoCost") { find("orders", q.l("id"), me).a("pays") }
        r("app/consignor/order/addInvoiceAudit") {
            val o = find("orders", q.l("id"), me)
            if (o.i("settleFlag") != 1) throw Fail(-1, "该订单已申请开票")
            o.set("settleFlag", 2); o.set("invoiceAuditId", "${nextId++}"); null
        }
        r("app/consignor/order/getQueryCostDetail") { find("orders", q.l("id"), me) }
        r("app/consignor/order/getQueryCostDetailForTruck") { find("waybills", q.l("id"), me) }
        // ledgers and bills: filters of CargoOrderRequest / AccruedChargeRequest
        fun ledger(k: String, q: JsonObject, u: JsonObject) = page(newest(mine(k, u).filter { o ->
            o.eq("orderStatus", q.i("orderStatus")) && o.eq("payStatus", q.i("payFlag")) && o.eq("settleFlag", q.i("settleFlag")) &&
                o.like(q.s("searchCode"), "orderCode", "orderTruckCode", "shipName", "goodsName", "licensePlateNumber") &&
                o.within(if (q.i("timeFlag") == 2) "completeTime" else "createTime", q.s("beginTime"), q.s("endTime"))
        }), q, 10)
        r("app/consignor/order/queryCargoOrderLedgerList") { ledger("orders", q, me) }
        r("app/consignor/order/queryCargoOrderLedgerListForTruck") { ledger("waybills", q, me) }
        fun bills(k: String, q: JsonObject, u: JsonObject) = page(mine(k, u).filter { b ->
            b.eq("payStatus", q.i("payStatus")?.takeIf { it >= 0 }) && b.like(q.s("searchCode"), "costCode", "orderCode", "orderTruckCode", "goodsName") &&
                b.within(when (q.i("timeFlag")) { 2 -> "payTime"; 3 -> "costTime"; else -> "orderTime" }, q.s("beginTime"), q.s("endTime"))
        }.sortedByDescending { it.s("costTime") }, q, 10)
        r("app/consignor/order/queryPayableOrderBillList") { bills("bills", q, me) }
        r("app/consignor/order/queryCargoOwnerPayableListForTruck") { bills("truckBills", q, me) }
        r("app/consignor/order/queryPayableOrderBillDetail") { find("bills", q.l("id"), me) }
        r("app/consignor/order/queryPayableOrderBillDetailForTruck") { find("truckBills", q.l("id"), me) }
        // truck goods (freight)
        r("app/consignor/orderTruck/addOrderTruckGoods") {
            checkAuth(me)
            need(q, "goodsName", "goodsWeight", "consignorAddress", "consigneeAddress")
            val f = make("freight", q.deepCopy().apply { remove("id") }, nextId++)
            f.set("accountId", me.l("id")); f.set("createTime", now()); f.set("cargoOwnerName", me.s("name")); f.set("cargoPhone", me.s("phone"))
            freightFields(f); db.a("freight").add(f)
            obj("id" to f.l("id"))
        }
        r("app/consignor/orderTruck/updateOrderTruckGoods") {
            val f = find("freight", q.l("id"), me)
            need(q, "goodsName", "goodsWeight", "consignorAddress", "consigneeAddress")
            merge(f, q.deepCopy().apply { remove("id") }); freightFields(f); null
        }
        r("app/consignor/orderTruck/revokeOrderTruckGoods") {
            val f = find("freight", q.l("id"), me)
            if (f.i("finalStatus") != 1) throw Fail(-1, "当前状态不可撤回")
            f.set("finalStatus", 3); null
        }
        r("app/consignor/orderTruck/queryCargoOrderTruckGoodsList") { page(newest(mine("freight", me)), q, 20) }
        r("app/consignor/orderTruck/queryCargoOrderTruckGoodsDetail") { find("freight", q.l("id"), me) }
        r("app/consignor/orderTruck/queryOrderTruckGoodsTransportationList") {
            val chosen = kind("freight").firstOrNull { it.l("id") == q.l("id") }?.a("transportationList")?.objs().orEmpty().map { it.l("id") }
            kind("transportTypes").map { it.deepCopy().apply { set("isSelect", if (l("id") in chosen) 1 else 0) } }
        }
        fun chosenDrivers(id: Long?) = kind("freight").firstOrNull { it.l("id") == id }?.a("driverList")?.objs().orEmpty().map { it.l("driverId") }
        r("app/consignor/orderTruck/queryCargoDriverList") {
            val chosen = chosenDrivers(q.l("id"))
            page(kind("drivers").filter { it.like(q.s("searchWord"), "name", "account", "licensePlateNumber") }
                .map { it.deepCopy().apply { set("isSelect", if (l("driverId") in chosen) 1 else 0) } }, q, 10)
        }
        r("app/consignor/orderTruck/queryCargoSelectDriverList") { chosenDrivers(q.l("id")) }
        // truck orders (waybills)
        r("app/consignor/orderTruck/queryCargoOrderTruckInfoListApp") {
            page(newest(mine("waybills", me).filter { w ->
                (q.i("status") ?: 0).let { it == 0 || w.i("status") == it } &&
                    w.like(q.s("searchWord"), "orderTruckCode", "goodsName", "driverName", "licensePlateNumber")
            }), q, 10)
        }
        r("app/consignor/orderTruck/queryCargoOrderTruckInfoDetailApp") { find("waybills", q.l("id"), me) }
        r("app/consignor/orderTruck/queryCargoOrderTruckInfoGoodsDetailApp") { find("waybills", q.l("id"), me).o("goodsInfo") }
        r("app/consignor/orderTruck/queryCargoOrderTruckInfoStatusChange") { find("waybills", q.l("id"), me).a("statusLog").reversed() }
        r("app/consignor/orderTruck/confirmOrderTruckInfoGoodsDetail") {
            if (q.i("type") != 1 && q.i("type") != 2) throw Fail(-1, "参数错误")
            for (w in mine("waybills", me)) for (k in listOf("loadInfo", "unLoadInfo")) {
                val info = w.o("goodsInfo").o(k)
                if (info.l("id") != q.l("id")) continue
                if (info.i("status") != 2) throw Fail(-1, "该信息已处理")
                info.set("status", if (q.i("type") == 1) 3 else 4)
                w.a("statusLog").add(obj("createTime" to now(), "id" to nextId++, "isDelete" to "0", "operatorId" to me.l("id"),
                    "operatorName" to me.s("name"), "operatorType" to 1, "orderTruckId" to w.l("id"), "status" to w.i("status")))
                return@r null
            }
            throw Fail(-1, "记录不存在")
        }
        r("app/consignor/orderTruck/queryTruckOrderContractAndCost") { find("waybills", q.l("id"), me).o("contract") }
        r("app/consignor/orderTruck/signCargoContract") {
            val c = find("waybills", q.l("orderTruckId"), me).o("contract")
            if (c.i("status") != 1) throw Fail(-1, "合同已签署")
            c.set("status", 2); c.set("updateTime", now()); null
        }
        r("app/consignor/orderTruck/updateOrderTruckInfoInsurance") {
            val w = find("waybills", q.l("id"), me)
            need(q, "policyNo", "insuranceCompany")
            for (k in listOf("policyNo", "insuranceCompany", "insuranceCompanyCode", "policyPic")) q.s(k)?.let { w.o("contract").set(k, it) }
            w.set("policyNo", q.s("policyNo")); w.set("policyPic", q.s("policyPic"))
            w.set("insuranceCompString", q.s("insuranceCompany")); w.set("insuranceCompStringCode", q.s("insuranceCompanyCode")); null
        }
        r("app/consignor/order/addInvoiceAuditForTruck") {
            val w = find("waybills", q.l("id"), me); val c = w.o("contract")
            if (c.i("costStatus") != 3) throw Fail(-1, "请将订单费用结清后，再申请开票")
            if (c.i("invoiceStatus") != 1) throw Fail(-1, "该运单已申请开票")
            c.set("invoiceStatus", 2); w.set("settleFlag", 2); w.set("invoiceAuditId", "${nextId++}"); null
        }
    }
}
