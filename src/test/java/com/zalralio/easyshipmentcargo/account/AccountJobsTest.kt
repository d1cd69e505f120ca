/*
 * Robolectric tests that drive the account screens by clicking real views against StandInServer,
 * which Jobs.server resets to its seed before each test. Each new screen is opened from the intent
 * the previous one started, so the tests follow the app's own navigation and extras. Waits go
 * through Jobs.until, which idles the main looper until a toast, a server count or a started
 * activity shows up.
 */
package com.zalralio.easyshipmentcargo.account

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.zalralio.base.app.manager.AppManager
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.land.main.MainLandActivity
import com.zalralio.easyshipmentcargo.main.MainActivity
import com.zalralio.easyshipmentcargo.widget.YchToolbar
import com.zalralio.standin.StandInServer
import com.zalralio.easyshipmentcargo.Jobs.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Agreement pages, login, register and reset password, from LoginActivity. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val newPhone = "13900000001"

    @Before
    fun setUp() {
        Jobs.server()
        Jobs.agreed()
    }


    /**
     * Builds the activity from the intent the app actually started, so it gets the extras the
     * previous screen put in; started fails the test after 10 s if none comes.
     */
    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type, started(type)).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Waits instead of checking once, because these toasts follow a server reply from another
     * thread.
     */
    private fun toasted(text: String) = Jobs.until { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Returns the controller rather than the activity, so handBack can deliver a new intent to the
     * same instance.
     */
    private fun login(): ActivityController<LoginActivity> = Robolectric.buildActivity(LoginActivity::class.java).setup()

    /** The code screen: a wrong code is refused, the countdown ends and a resend sends a new code; the right one passes. */
    private fun inputCode(phone: String) {
        val input = open(InputCodeActivity::class.java)
        val resend = input.findViewById<TextView>(R.id.btn_get_code)
        // The screen opens with the resend disabled and its countdown already at 60s.
        assertFalse(resend.isEnabled)
        assertEquals("60s", resend.text.toString())
        input.type(R.id.et_verify_code, "000000")
        input.click(R.id.btn_submit)
        toasted("验证码错误，请重新输入")
        for (sent in 2..3) {
            // 61 s of looper time outlasts the 60 s countdown and re-enables the resend; the send
            // count must then reach 2, then 3, as one code was already sent before this screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            assertTrue(resend.isEnabled)
            resend.performClick()
            Jobs.until { StandInServer.served("platform/common/sendSmsCode") == sent }
        }
        // The right code is read back from what the server last sent to this phone.
        input.type(R.id.et_verify_code, StandInServer.lastSmsCode(phone)!!)
        input.click(R.id.btn_submit)
    }

    /** What LoginActivity does with the extras it is handed back (singleTask: onNewIntent). */
    private fun handBack(login: ActivityController<LoginActivity>) {
        // With singleTask, later starts reach the running LoginActivity through onNewIntent, which
        // the controller's newIntent reproduces.
        val info = app.packageManager.getActivityInfo(login.get().componentName, 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
        login.newIntent(started(LoginActivity::class.java))
        Jobs.until { login.get().isFinishing }
    }

    @Test
    fun agreementPagesOpenWithTheirTitleAndUrl() {
        fun page(title: Int, url: String) {
            val page = open(AgreementActivity::class.java)
            // The toolbar title is the link's text with its 《 》 brackets trimmed.
            assertEquals(app.getString(title).trim('《', '》'), page.findViewById<YchToolbar>(R.id.toolbar).title)
            assertEquals("http://localhost:8088/h5/htm/$url", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
        val login = login().get()
        login.click(R.id.tv_service)
        page(R.string.user_service, "agreement.html")
        login.click(R.id.tv_privacy)
        page(R.string.user_privacy, "privacy.html")
        val register = Robolectric.buildActivity(RegisterActivity::class.java,
            Intent(app, RegisterActivity::class.java).putExtra("key_id", newPhone)).setup().get()
        register.click(R.id.tv_service)
        page(R.string.user_service, "agreement.html")
    }

    @Test
    fun loginNeedsTheAgreementAndTheRightPassword() {
        CacheManager.setCurrentRole(1)
        val login = login().get()
        val button = login.findViewById<View>(R.id.btn_login)
        // The login button stays disabled until the agreement box is checked.
        assertFalse(button.isEnabled)
        login.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        assertTrue(button.isEnabled)

        button.performClick()
        // Empty fields are refused without a request, so the toast is there at once.
        assertEquals(app.getString(R.string.phone_or_password_error), ShadowToast.getTextOfLatestToast())

        login.type(R.id.et_username, Jobs.PHONE)
        login.type(R.id.et_password, "654321")
        button.performClick()
        // A wrong password is refused by the server: the screen stays open and no login is saved.
        toasted("账号或密码错误")
        assertFalse(login.isFinishing)
        assertFalse(AppManager.login)

        login.type(R.id.et_password, Jobs.PASSWORD)
        button.performClick()
        started(MainActivity::class.java)
        assertTrue(login.isFinishing)
        assertTrue(AppManager.login)
        assertEquals(Jobs.PHONE, CacheManager.phone)
        assertEquals(Jobs.PASSWORD, CacheManager.password)
    }

    @Test
    fun registerThenLogInByItself() {
        val login = login()
        login.get().click(R.id.ll_register)
        val send = open(SendCodeActivity::class.java)
        send.type(R.id.et_phone, Jobs.PHONE)
        send.click(R.id.btn_get_code)
        // The seed's phone is refused at the code step; a new phone then gets a code.
        toasted("该手机号已注册")
        send.type(R.id.et_phone, newPhone)
        send.click(R.id.btn_get_code)
        inputCode(newPhone)

        val register = open(RegisterActivity::class.java)
        val button = register.findViewById<View>(R.id.btn_register)
        // Five characters keep the register button disabled even with the agreement checked; six
        // enable it.
        register.type(R.id.et_password, "abc12")
        register.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        assertFalse(button.isEnabled)
        register.type(R.id.et_password, "abc123")
        assertTrue(button.isEnabled)
        button.performClick()

        handBack(login)
        // After the hand-back the app opens MainLandActivity and stores the new phone and
        // password.
        started(MainLandActivity::class.java)
        assertEquals(newPhone, CacheManager.phone)
        assertEquals("abc123", CacheManager.password)
    }

    @Test
    fun resetPasswordThenLogInWithTheNewOne() {
        val login = login()
        login.get().click(R.id.tv_forget)
        val send = open(SendCodeActivity::class.java)
        send.type(R.id.et_phone, Jobs.PHONE)
        send.click(R.id.btn_get_code)
        inputCode(Jobs.PHONE)

        val set = open(SetPassActivity::class.java)
        set.type(R.id.et_new_password, "65432")
        set.click(R.id.btn_complete)
        // Both checks run without a request, in order: at least six characters, then equality with
        // the repeated entry.
        assertEquals("新密码至少6位", ShadowToast.getTextOfLatestToast())
        set.type(R.id.et_new_password, "654321")
        set.type(R.id.et_input_again, "654320")
        set.click(R.id.btn_complete)
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast())
        set.type(R.id.et_input_again, "654321")
        set.click(R.id.btn_complete)

        handBack(login)
        assertEquals("654321", CacheManager.password)
        assertNotEquals("", AppManager.token)
    }
}
