/*
 * Lets the user enter an SMS verification code for a phone number, and opens the registration or
 * password-setting screen once the server accepts that code. The phone number and a type flag come
 * from the launching intent. Type 1 selects the register scene string and any other value selects
 * the modify-password scene. getCode and checkCode make the same choice, so the code is checked
 * under the scene it was sent for. The submit button is enabled only while the code field holds
 * text, and the resend button restarts its countdown before asking for a new code.
 */
package com.zalralio.easyshipmentcargo.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.textfield.TextInputEditText
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestCheckCode
import com.zalralio.easyshipmentcargo.model.RequestSendSmsCode
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

class InputCodeActivity : BaseActivity() {

    /**
     * Read lazily on first use. The !! throws if the intent has no extras, so this screen must be
     * started with a bundle that holds TYPE and, for the phone, KEY_ID.
     */
    private val type by lazy { intent.extras?.getInt(TYPE)!! }
    private val phone by lazy { intent.extras?.getString(KEY_ID, "")!! }

    companion object {
        const val TYPE = "type"
        const val KEY_ID = "key_id"
    }

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_code)

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Characters 3 to 6 are masked, so 13812345678 is shown as 138****5678. The phone must
        // have at least seven characters, since replaceRange throws otherwise.
        val phoneStr =
            "验证码已发送至 " + phone.replaceRange(3, 7, "****") + "，30分钟内有效"

        findViewById<AppCompatTextView>(R.id.tv_hint).text = phoneStr

        findViewById<TextInputEditText>(R.id.et_verify_code).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit, so clearing the field disables submit again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = s.isNotEmpty()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<TextInputEditText>(R.id.et_verify_code).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The GO key submits like the button, and is consumed only when a code is present.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    return findViewById<AppCompatButton>(R.id.btn_submit).isEnabled && findViewById<AppCompatButton>(R.id.btn_submit).performClick()
                }
                return false
            }
        })

        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            checkCode(findViewById<TextInputEditText>(R.id.et_verify_code).text.toString())
        }

        // A countdown starts on the resend button as soon as the screen opens, before any click.
        RxBus.countDown(findViewById<AppCompatButton>(R.id.btn_get_code))

        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_get_code)) {
            // The running countdown is destroyed before a new one starts on the same button, and
            // only then is the code requested.
            RxBus.destroyCountDown()
            RxBus.countDown(findViewById<AppCompatButton>(R.id.btn_get_code))
            getCode(phone)
        }

    }

    private fun getCode(phone: String) {
        // The loading state is shown before the request and cleared only inside its callback.
        isLoading(true)
        HttpUtils.sendSmsCode(
            RequestSendSmsCode(
                phone, if (type == 1) "consignor_register" else "consignor_modify_password"
            )
        ) {
            isLoading(false)
            toast("发送成功")
        }
    }

    private fun checkCode(code: String) {
        isLoading(true)
        HttpUtils.checkSmsCode(
            RequestCheckCode(phone,
                if (type == 1) "consignor_register" else "consignor_modify_password",
                code)
        ) {
            isLoading(false)
            // it is the server's verdict on the code. A wrong code keeps the user here to try
            // again.
            if (it) {
                toast("验证成功")
                // Either target gets the phone under KEY_ID. finish removes this screen, so going
                // back does not return to code entry.
                if (type != 1) {
                    ActivityUtils.startActivity(Bundle().apply { putString(KEY_ID, phone) },
                        SetPassActivity::class.java)
                    finish()
                } else {
                    ActivityUtils.startActivity(Bundle().apply { putString(KEY_ID, phone) },
                        RegisterActivity::class.java)
                    finish()
                }
            } else {
                toast("验证码错误，请重新输入")
            }
        }
    }

}
