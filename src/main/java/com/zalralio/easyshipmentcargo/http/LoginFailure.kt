/*
 * Handles a login error by logging it, showing its message as a toast when it has one, and passing
 * null to the caller.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.LoginResponse
import com.zalralio.ychbase.app.eLog
import com.zalralio.ychbase.app.toast

internal class LoginFailure(
    private val onNext: (LoginResponse?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        eLog("HttpUtils", "登录失败：$it")
        it.message?.toast()
        onNext(null)
    }
}
