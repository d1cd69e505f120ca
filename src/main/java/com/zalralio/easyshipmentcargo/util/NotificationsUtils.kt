package com.zalralio.easyshipmentcargo.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/** Whether the app may show notifications, and the way to the setting that allows them. */
object NotificationsUtils {

    /**
     * NotificationManagerCompat answers the same way on every Android version.
     */
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Opens the app's notification settings (its app details before Android 8). */
    fun requestNotify(activity: Activity) {
        // ACTION_APP_NOTIFICATION_SETTINGS and its package extra exist only from Android 8 (API
        // 26).
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        else
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
        // Started from an activity, so no new-task flag is needed.
        activity.startActivity(intent)
    }
}
