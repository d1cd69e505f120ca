package com.zalralio.base.app.manager

/** The app's state: whether the user agreed to the protocol, and the login session. */
object AppManager {
    /**
     * Every access reads or writes preferences directly; no value is held in memory.
     */
    var isAgreeProtocol by Prefs.boolean("agree_protocol")
    var login by Prefs.boolean("login")
    var token by Prefs.string("token")
}
