package com.zalralio.base.app

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.zalralio.network.manager.NetManager

/**
 * The base application: the app's helpers (toast, context, the managers' storage) work from its start;
 * the network layer once [initialize] has run.
 */
open class YchApplication : Application() {

    var debug = false
        private set
    var versionName = ""
        private set
    var environment = YchEnvironment.PUBLISH
        private set

    override fun onCreate() {
        super.onCreate()
        // Must run before any preference is read, since Prefs reaches the app through
        // Utils.getApp().
        Utils.init(this)
    }

    fun initialize(debug: Boolean, versionName: String, env: YchEnvironment) {
        this.debug = debug
        this.versionName = versionName
        environment = env
        // Runs after the fields are set, so they already hold the new values while the network
        // layer starts.
        NetManager.init(this)
    }
}
