/*
 * Exercises the settings screen against StandInServer with user 1 logged in. Each test clicks an
 * entry, then either follows the screen it starts or confirms its dialog. It checks the outcome on
 * the device (toasts, files, AppManager and CacheManager state) and on the server (served-call
 * counts, a fresh login). setUp builds a new SettingActivity for each test, and started() and
 * confirm() are the two ways a test moves past a click.
 */
package com.zalralio.easyshipmentcargo.mine

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.zalralio.base.app.manager.AppManager
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.account.AgreementActivity
import com.zalralio.easyshipmentcargo.account.ChangePassActivity
import com.zalralio.easyshipmentcargo.account.LoginActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.main.SplashActivity
import com.zalralio.easyshipmentcargo.model.LoginResponse
import com.zalralio.easyshipmentcargo.widget.YchToolbar
import com.zalralio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The settings screen: agreement pages, clear the cache, change password, log out, close the account. */
@RunWith(RobolectricTestRunner::class)
class SettingJobsTest {
    /**
     * Robolectric's application, whose shadow records the activities that the screens start.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var setting: SettingActivity

    @Before
    fun setUp() {
        Jobs.loggedIn(1)
        setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    /** Runs the looper until the app starts [type]; returns that intent. */
    private fun started(type: Class<*>): Intent {
        // Kept outside the lambda so the matching intent found in the last poll can be returned.
        var next: Intent? = null
        // Each poll takes the next started intent off the queue and drops intents of any other
        // class, so earlier starts cannot satisfy the wait; when it ends on a match, next is
        // non-null.
        Jobs.until {
            next = shadowOf(app).nextStartedActivity
            next?.component?.className == type.name
        }
        return next!!
    }

    private fun confirm(id: Int) {
        setting.findViewById<View>(id).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles the main looper so work posted by the positive button runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun agreementAndClearCache() {
        setting.findViewById<View>(R.id.cl_user_agreement).performClick()
        val page = Robolectric.buildActivity(AgreementActivity::class.java, started(AgreementActivity::class.java)).setup().get()
        // The toolbar title is the user_service string with the 《 and 》 brackets trimmed from both
        // ends.
        assertEquals(app.getString(R.string.user_service).trim('《', '》'), page.findViewById<YchToolbar>(R.id.toolbar).title)
        assertEquals("http://localhost:8088/h5/htm/agreement.html", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // Marks external storage as mounted so that externalCacheDir is usable and gets cleared
        // along with the internal cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // One file in each cache directory; both must be gone after the clear.
        val cached = listOf(File(app.cacheDir, "a.jpg"), File(app.externalCacheDir, "b.jpg"))
        cached.forEach { it.writeText("x") }
        confirm(R.id.cl_clear_cache)
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast())
        assertTrue(cached.none { it.exists() })
    }

    @Test
    fun changePasswordRefusesMistakesThenChangesIt() {
        setting.findViewById<View>(R.id.cl_change_password).performClick()
        val change = Robolectric.buildActivity(ChangePassActivity::class.java, started(ChangePassActivity::class.java)).setup().get()
        fun attempt(old: String, new: String, again: String, message: Int) {
            change.type(R.id.et_original_password, old)
            change.type(R.id.et_new_password, new)
            change.type(R.id.et_input_again, again)
            change.findViewById<View>(R.id.btn_confirm).performClick()
            Jobs.until { ShadowToast.getTextOfLatestToast() == app.getString(message) }
        }
        // Three refusals in turn: a wrong old password, a five-character new password, and a
        // repeat that differs in its last digit; each waits for its own toast.
        attempt("111111", "654321", "654321", R.string.original_password_error)
        attempt(Jobs.PASSWORD, "65432", "65432", R.string.password_error)
        attempt(Jobs.PASSWORD, "654321", "654320", R.string.input_inconformity)
        // None of the refusals reached updatePassword, so all three checks happen on the device.
        assertEquals(0, StandInServer.served("platform/user/updatePassword"))
        // Only the fully valid attempt is sent; it finishes the screen and updates the stored
        // password.
        attempt(Jobs.PASSWORD, "654321", "654321", R.string.reset_success)
        assertTrue(change.isFinishing)
        assertEquals("654321", CacheManager.password)
        // The server accepts the new password on a fresh login, so the change was saved there as
        // well as in CacheManager.
        assertNotNull(Jobs.await<LoginResponse?> { HttpUtils.login(Jobs.PHONE, "654321", it) })
    }

    @Test
    fun logOutEndsTheSessionAndAutoLogin() {
        // Logging out must land on LoginActivity and clear the login flag, the token and the saved
        // password.
        confirm(R.id.btn_exit)
        started(LoginActivity::class.java)
        assertFalse(AppManager.login)
        assertEquals("", AppManager.token)
        assertEquals("", CacheManager.password)

        // Counts appLogin calls so far; a fresh SplashActivity must go straight to login without
        // adding one, which shows the cleared password stops auto-login.
        val logins = StandInServer.served("app/common/user/appLogin")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        started(LoginActivity::class.java)
        assertEquals(logins, StandInServer.served("app/common/user/appLogin"))
    }

    @Test
    fun closeAccountLogsOutForGood() {
        confirm(R.id.cl_close_account)
        // The success toast comes after the server replies, so the test waits for it before
        // expecting the redirect to login.
        Jobs.until { ShadowToast.getTextOfLatestToast() == "注销成功" }
        started(LoginActivity::class.java)
        assertFalse(AppManager.login)
        // HttpUtils.login gives null for the old credentials, so the closed account cannot log in
        // again.
        assertNull(Jobs.await<LoginResponse?> { HttpUtils.login(Jobs.PHONE, Jobs.PASSWORD, it) })
    }
}
