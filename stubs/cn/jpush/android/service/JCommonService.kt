// Stand-in for the JPush client (not served by the registry): the service an app declares for the push connection; the stand-in keeps no connection, so it binds nothing.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
