package com.zalralio.easyshipmentcargo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.zalralio.base.app.manager.AppManager
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** What the job tests share: the stand-in server, the app past its agreement, and waiting for replies. */
object Jobs {
    /** The seed's certified water user. */
    const val PHONE = "13800000000"
    /**
     * Password the seed holds for PHONE; the login tests expect it to be saved to CacheManager
     * after a login.
     */
    const val PASSWORD = "123456"

    /** The stand-in server on the port the manifest names, back to its seed. */
    fun server() {
        // reset() puts the seed back, so users, messages or freights changed by one test do not
        // carry into the next.
        StandInServer.start()
        StandInServer.reset()
        // FileProvider keeps the roots it resolved for the process; each test has its own files folder
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** The agreement accepted and the app set up, as after a first start. */
    fun agreed() {
        // Must be set before appInit. MyApplicationTest shows that network and push stay off until
        // the agreement is accepted.
        AppManager.isAgreeProtocol = true
        (RuntimeEnvironment.getApplication() as MyApplication).appInit()
    }

    /** Runs the main looper until [done] holds (replies arrive from the network threads). */
    fun until(done: () -> Boolean) {
        // The deadline is checked before each pass, so a reply that never comes fails with the
        // message instead of hanging the run.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("not done within 10 s", System.currentTimeMillis() < end)
            // idle() runs only what has been posted so far. The sleep gives the network threads
            // time to post their replies.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more pass, so work posted together with the reply that made done() true has run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the looper until the app starts [type]; returns that intent. */
    fun started(type: Class<*>): android.content.Intent {
        var next: android.content.Intent? = null
        until {
            // Each poll removes one intent from the queue, so activities started before [type] are
            // dropped.
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            next?.component?.className == type.name
        }
        // Not null here, because until returns only after next matched [type].
        return next!!
    }

    /** Chooses a photo for [image] in the picker as the stand-in hands it back; waits for its upload. */
    fun photo(a: Activity, image: Int) {
        // Granted up front, so permission checks pass before the click reaches the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Counted before the click, so the wait below needs exactly one more upload.
        val uploads = StandInServer.served("file/filesupload")
        a.findViewById<View>(image).performClick()
        // The picker intent that the click asked for; receiveResult must be given this intent to
        // reach the activity.
        val asked = shadowOf(a).nextStartedActivityForResult
        // Only the upload count is checked, so three bytes are enough.
        val file = File(a.cacheDir, "photo$image.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Cleared so later started() or next() calls do not see the picker's intent.
        shadowOf(a).clearNextStartedActivities()
        // Also waits for the latest dialog to close, so the screen accepts input again.
        until { StandInServer.served("file/filesupload") == uploads + 1 && !ShadowDialog.getLatestDialog().isShowing }
    }

    /** What reached the main thread's uncaught-exception handler, a crash on a device, while [block] ran. */
    fun crashes(block: () -> Unit): List<Throwable> {
        val thread = Thread.currentThread()
        val before = thread.uncaughtExceptionHandler
        val crashes = ArrayList<Throwable>()
        thread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // Restored in finally, even when [block] throws. Exceptions thrown directly out of [block]
        // propagate and are not collected.
        try { block() } finally { thread.uncaughtExceptionHandler = before }
        return crashes
    }

    /** Pulls [refresh] up for more, as its footer does. */
    fun loadMore(refresh: SmartRefreshLayout) {
        // Calls the private listener directly, so no footer animation or loading state is
        // involved.
        val more = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (more.get(refresh) as OnLoadMoreListener).onLoadMore(refresh)
    }

    /** Runs [test] logged in (water) against the seed as [change] leaves it. */
    fun seeded(change: (JsonObject) -> Unit, test: () -> Unit) {
        // The path is relative to the working directory. [change] edits the parsed seed before it
        // is written out.
        val seed = Gson().fromJson(File("stubs/server/seed.json").readText(), JsonObject::class.java).also(change)
        // deleteOnExit removes the file only when the JVM ends, not after this test.
        val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        // Set before loggedIn, whose server() reset loads this seed. It is cleared before the
        // final reset, so the next test gets the plain seed.
        System.setProperty("standin.seed", file.path)
        try {
            loggedIn(1)
            test()
        } finally {
            System.clearProperty("standin.seed")
            StandInServer.reset()
        }
    }

    /** Starts [request] and waits for what it delivers first. */
    fun <T> await(request: ((T) -> Unit) -> Unit): T {
        val delivered = ArrayList<T>()
        request { delivered.add(it) }
        until { delivered.isNotEmpty() }
        // Only the first delivery counts; later ones are ignored.
        return delivered[0]
    }

    /** Logs in through HttpUtils as the app does, which saves the session; sets the role. */
    fun loggedIn(role: Int = 1, phone: String = PHONE, password: String = PASSWORD) {
        server()
        agreed()
        // The role is set before login. HttpUtilsTest shows that the role decides which
        // person-info path is asked.
        com.zalralio.base.app.manager.CacheManager.setCurrentRole(role)
        // The result is ignored. A failed login still delivers (null), so this returns without
        // proving the login worked.
        await<Any?> { HttpUtils.login(phone, password, it) }
    }
}
