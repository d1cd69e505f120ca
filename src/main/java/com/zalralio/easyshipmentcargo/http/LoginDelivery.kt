/*
 * On a successful login response, marks the app as logged in and saves the token, user id, phone,
 * password and self-operation flag. It then shows a toast and passes the response data on;
 * otherwise it passes null.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.base.app.manager.AppManager
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.model.LoginResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import com.zalralio.ychbase.app.iLog
import com.zalralio.ychbase.app.toast
import kotlin.jvm.internal.Ref

internal class LoginDelivery(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val username: String,
    private val password: String,
    private val onNext: (LoginResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // Assumes a successful response carries non-null LoginResponse data, because the !!
            // here and on data below throw otherwise.
            val data = result.element!!.data as LoginResponse?
            iLog(TAG, "登录成功：$data")
            AppManager.run {
                login = true
                token = data!!.token
                CacheManager.run {
                    setUserId(data.userId)
                    phone = username
                    // The qualified this is needed because inside CacheManager.run a bare password
                    // would refer to the property being assigned.
                    password = this@LoginDelivery.password
                    selfOperation = data.isSelfOperation
                }
            }
            "登录成功".toast()
            onNext(result.element?.let { it.data as LoginResponse? })
        } else {
            onNext(null)
        }
    }

    companion object {
        private const val TAG = "HttpUtils"
    }
}
