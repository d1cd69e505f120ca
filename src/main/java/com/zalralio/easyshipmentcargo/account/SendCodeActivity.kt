/*
 * First step of both registration and password reset: it collects an 11-digit phone number and
 * requests an SMS code for it. TYPE 1 selects registration, where checkAccount must succeed before
 * getCode runs. Any other value goes straight to getCode. On success, getCode opens
 * InputCodeActivity with the phone and type, then closes this screen. With KEY_LOCK set, the
 * number is prefilled from CacheManager and cannot be edited.
 */
package com.zalralio.easyshipmentcargo.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestSendSmsCode
import com.zalralio.easyshipmentcargo.model.RequestWithPhone
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_send_code.*

class SendCodeActivity : BaseActivity() {

    override var isDark = true

    // getInt without a default yields 0 when TYPE is missing, which takes the password-reset path
    // because only 1 means registration.
    private val type: Int by lazy { intent.extras!!.getInt(TYPE) }

    private val isLock: Boolean by lazy {
        intent.extras!!.getBoolean(
            KEY_LOCK,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_code)

        tv_info.text = if (type == 1) "注册账号" else "找回密码"

        // 返回按钮
        iv_back.setOnClickListener { finish() }

        // 手机号监听
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(c: CharSequence?, s: Int, b: Int, t: Int) {
                c?.apply {
                    val length = c.length
                    // Only exactly 11 characters enable the button; 10 or 12 disable it, and the
                    // characters are not checked to be digits.
                    btn_get_code.isEnabled = length == 11
                }
            }

        })

        // 禁用修改
        if (isLock) {
            // The watcher is attached above, so setting the text here runs it and enables the
            // button when the cached number has 11 characters.
            et_phone.text = Editable.Factory.getInstance().newEditable(CacheManager.phone)
            et_phone.isEnabled = false
        }

        // 获取验证码
        btn_get_code.setOnClickListener {
            if (type == 1) {
                checkAccount(et_phone.text.toString())
            } else {
                getCode(et_phone.text.toString())
            }
        }
    }

    // 验证手机号是否占用
    private fun checkAccount(phone: String) {
        isLoading(true)
        // Status 1 means the number may be registered; a null response only clears the loading
        // state.
        HttpUtils.checkAccount(RequestWithPhone(phone)) { response ->
            isLoading(false)
            response?.apply {
                if (status == 1) {
                    getCode(phone)
                } else {
                    toast(reason)
                }
            }
        }
    }

    // 获取验证码
    private fun getCode(phone: String) {
        isLoading(true)
        // This local String shadows the Int property and names the SMS scene sent to the server.
        val type = if (type == 1) "consignor_register" else "consignor_modify_password"
        HttpUtils.sendSmsCode(RequestSendSmsCode(phone, type)) { success ->
            isLoading(false)
            // On failure nothing is shown here and the user stays on this screen.
            if (success) {
                val bundle = Bundle()
                bundle.putString("key_id", phone)
                // this.type resolves to the Int property, not the local scene string, so
                // InputCodeActivity receives 1 or the reset value.
                bundle.putInt(TYPE, this.type)
                ActivityUtils.startActivity(
                    bundle,
                    InputCodeActivity::class.java
                )
                finish()
            }
        }
    }

    // Extra names that callers use when starting this screen.
    companion object {
        const val TYPE = "type"

        const val KEY_LOCK = "key_lock"
    }
}
