package com.zalralio.easyshipmentcargo.util

import android.content.Intent
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.account.LoginActivity
import com.zalralio.ychbase.app.context
import com.zalralio.base.app.manager.AppManager as Session

/** The app's side of the session. */
object AppManager {

    /** Ends the session (so the next start does not log in by itself) and shows the login screen as the only screen. */
    fun logout() {
        // The stored login data is cleared before the login screen starts, so it finds nothing
        // remembered. The role and the freight draft are kept.
        Session.login = false
        Session.token = ""
        CacheManager.setUserId(-1L)
        CacheManager.phone = ""
        CacheManager.password = ""
        CacheManager.setAliasSetSuccess(false)
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK works
        // only together with it, and drops every other screen.
        context.startActivity(
            Intent(context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
