/*
 * Robolectric tests of the start path from SplashActivity: the consent dialog and agreement pages,
 * the version check and update dialogs, and the choice of home for a saved login. offered() sets
 * StandInServer.update for one test and resets it to null in a finally block, so the update offer
 * ends with that test even when an assertion fails. Server traffic is checked through
 * StandInServer.served counts and started screens through Jobs.started.
 */
package com.zalralio.easyshipmentcargo.main

import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.base.app.YchApplication
import com.zalralio.base.app.manager.AppManager
import com.zalralio.easyshipmentcargo.Jobs
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.account.AgreementActivity
import com.zalralio.easyshipmentcargo.account.LoginActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.main.MainLandActivity
import com.zalralio.easyshipmentcargo.mine.auth.GuidActivity
import com.zalralio.easyshipmentcargo.model.SubmitAuthRequest
import com.zalralio.easyshipmentcargo.widget.YchToolbar
import com.zalralio.standin.StandInServer
import com.zalralio.easyshipmentcargo.Jobs.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** First start, the agreement pages from the splash, the update, and auto-login. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new SplashActivity through setup(); calling it again stands for a later
     * start of the app.
     */
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()


    private fun click(dialog: android.app.Dialog, id: Int) = dialog.findViewById<View>(id).performClick()

    private fun offered(update: String?, run: () -> Unit) {
        StandInServer.update = update
        try { run() } finally { StandInServer.update = null }
    }

    @Test
    fun firstStartAsksForConsentOnceAndOpensTheAgreementPages() {
        Jobs.server()
        var activity = splash()
        val agreement = ShadowDialog.getLatestDialog()
        // tv_privacy starts AgreementActivity, which is built from the started intent. Its toolbar
        // title must be the user_privacy string with the surrounding brackets trimmed.
        click(agreement, R.id.tv_privacy)
        val page = Robolectric.buildActivity(AgreementActivity::class.java, started(AgreementActivity::class.java)).setup().get()
        assertEquals(app.getString(R.string.user_privacy).trim('《', '》'), page.findViewById<YchToolbar>(R.id.toolbar).title)
        val url = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals("http://localhost:8088/h5/htm/privacy.html", url)

        // disagree, think again: the agreement comes back; disagree, close: the splash ends
        click(agreement, R.id.btn_disagree)
        click(ShadowDialog.getLatestDialog(), R.id.btn_think)
        assertTrue(agreement.isShowing)
        click(agreement, R.id.btn_disagree)
        click(ShadowDialog.getLatestDialog(), R.id.btn_close)
        assertTrue(activity.isFinishing)
        assertFalse(AppManager.isAgreeProtocol)

        // agree: consent stored, the app set up (network, push), no update: on to login
        activity = splash()
        // Agreeing stores consent, names the version, creates the push notification channel, sends
        // one version check and goes on to LoginActivity.
        click(ShadowDialog.getLatestDialog(), R.id.btn_agree)
        assertTrue(AppManager.isAgreeProtocol)
        assertEquals("2.0.0", (app as YchApplication).versionName)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("push"))
        started(LoginActivity::class.java)
        assertTrue(activity.isFinishing)
        assertEquals(1, StandInServer.served("app/common/my/checkVersionUpgrade"))

        // a later start skips the dialog
        val dialogs = ShadowDialog.getShownDialogs().size
        splash()
        started(LoginActivity::class.java)
        // The later start still checks the version, raising the count to 2.
        assertEquals(2, StandInServer.served("app/common/my/checkVersionUpgrade"))
        assertTrue(ShadowDialog.getShownDialogs().drop(dialogs).none { it.findViewById<View>(R.id.btn_agree) != null })
    }

    @Test
    fun optionalUpdateListsItsChangesAndCanBeSkipped() = offered("yes") {
        Jobs.server()
        Jobs.agreed()
        // Install permission is already granted here, so the update dialog comes up without a
        // detour to the settings screen.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        splash()
        Jobs.until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<View>(R.id.rv_item) != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.findViewById<RecyclerView>(R.id.rv_item)!!
        // Measure and layout make the RecyclerView create its first row so it can be read.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals("新版本可用", list.getChildAt(0).findViewById<TextView>(R.id.tv_hint).text.toString())
        // The negative button skips the update: the splash goes on to login, and the apk file is
        // never requested.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        started(LoginActivity::class.java)
        assertEquals(0, StandInServer.served("files/app-update.apk"))
    }

    @Test
    fun forcedUpdateAsksForInstallPermissionThenDownloadsAndInstalls() = offered("force") {
        Jobs.server()
        Jobs.agreed()
        // Without install permission, accepting the forced update first starts the unknown-sources
        // settings screen for a result.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val activity = splash()
        Jobs.until { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)

        // permission granted in the settings screen: the update dialog, without a way to skip it
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // With the permission now granted and RESULT_OK delivered, the update dialog returns with
        // no visible negative button.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.takeIf { it.visibility == View.VISIBLE })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Jobs.until { ShadowDialog.getLatestDialog() is android.app.ProgressDialog }

        var install: Intent? = null
        // Each pass takes the next started activity off the queue until one is ACTION_VIEW. It
        // must carry the apk MIME type and a URI from the app's FileProvider authority, and the
        // progress dialog must be closed.
        Jobs.until { install = shadowOf(app).nextStartedActivity; install?.action == Intent.ACTION_VIEW }
        assertEquals(1, StandInServer.served("files/app-update.apk"))
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("com.zalralio.easyshipmentcargo.fileprovider", install!!.data!!.authority)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun autoLoginOpensTheHomeOfTheSavedRole() {
        Jobs.loggedIn(1)
        splash()
        // With role 1 the water home starts without require_auth.
        assertFalse(started(MainActivity::class.java).getBooleanExtra("require_auth", false))

        Jobs.loggedIn(2)
        splash()
        started(MainLandActivity::class.java)

        // a certification under review: the home leads on to the guide
        Jobs.await<Boolean> { HttpUtils.submitAuth(SubmitAuthRequest().apply { name = "张货主"; authType = 1 }, it) }
        splash()
        val home = started(MainLandActivity::class.java)
        assertTrue(home.getBooleanExtra("require_auth", false))
        Robolectric.buildActivity(MainLandActivity::class.java, home).setup()
        assertTrue(started(GuidActivity::class.java).getBooleanExtra("isLogin", false))
    }
}
