// Stand-in for the JPush client (not served by the registry): no push server; an alias request is answered on this machine, and a notification posted here reaches the app's receiver when opened, both by a broadcast to the app's own JPushMessageReceiver.
package cn.jpush.android.api

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

object JPushInterface {
    internal const val EXTRA_KIND = "cn.jpush.kind"
    internal const val EXTRA_ERROR_CODE = "cn.jpush.errorCode"
    internal const val EXTRA_ALIAS = "cn.jpush.alias"
    internal const val EXTRA_EXTRAS = "cn.jpush.extras"
    internal const val KIND_ALIAS = "alias"
    internal const val KIND_OPENED = "opened"
    private const val ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE"
    private const val CHANNEL = "push"
    private const val TAG = "JPushInterface"

    private var debug = false

    fun setDebugMode(debug: Boolean) {
        this.debug = debug
    }

    /** Sets up the notification channel the notifications are posted on. */
    fun init(context: Context) {
        if (debug) Log.d(TAG, "init ${context.packageName}")
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    /** Answers through onAliasOperatorResult, with error code 0 and the alias. */
    fun setAlias(context: Context, sequence: Int, alias: String) {
        if (debug) Log.d(TAG, "setAlias #$sequence $alias")
        context.sendBroadcast(message(context, KIND_ALIAS).putExtra(EXTRA_ERROR_CODE, 0).putExtra(EXTRA_ALIAS, alias))
    }

    /**
     * Posts a push notification carrying [extras] (a JSON object); opening it reaches the
     * receiver's onNotifyMessageOpened. It goes on the channel init sets up.
     */
    fun postNotification(context: Context, title: String, extras: String) {
        val id = extras.hashCode()
        val open = PendingIntent.getBroadcast(context, id, message(context, KIND_OPENED).putExtra(EXTRA_EXTRAS, extras),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        NotificationManagerCompat.from(context).notify(id, NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build())
    }

    private fun message(context: Context, kind: String) =
        Intent(ACTION).setPackage(context.packageName).putExtra(EXTRA_KIND, kind)
}
