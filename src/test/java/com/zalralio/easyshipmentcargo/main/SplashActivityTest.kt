/*
 * Starts whatever activity the package's launch intent names and checks that it is SplashActivity,
 * showing a dialog whose tv_service text is the user_service string.
 */
package com.zalralio.easyshipmentcargo.main

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.zalralio.easyshipmentcargo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun launcherOpensSplashWithTheAgreementOnAFirstStart() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Class.forName returns Class<*>; buildActivity needs a Class of an Activity type, hence
        // the unchecked cast.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        // Idling the main looper runs posted work, so the agreement dialog is showing before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity is SplashActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.user_service), dialog.findViewById<TextView>(R.id.tv_service).text.toString())
    }
}
