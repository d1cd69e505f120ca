/*
 * Registration screen that takes a password for the phone number passed in the launching intent
 * and creates the account. The register button is enabled only when the trimmed password has more
 * than five characters and the agreement box is checked, and both the text watcher and the
 * checkbox listener recompute that same condition. On click, the password is MD5-hashed and
 * lowercased, then sent with the phone number. On status 1 the screen opens LoginActivity and
 * closes; otherwise it shows the server's reason. Two links open AgreementActivity with a title
 * and a page URL.
 */
package com.zalralio.easyshipmentcargo.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.EncryptUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestRegister
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.string
import com.zalralio.ychbase.app.toast
import com.zalralio.network.manager.NetManager
import kotlinx.android.synthetic.main.activity_register.*
import java.util.Locale

class RegisterActivity : BaseActivity() {

    /**
     * Read lazily from the extras under KEY_ID, defaulting to an empty string if the key is
     * absent; the intent must carry extras or the first access throws.
     */
    private val phone: String by lazy { intent.extras!!.getString(KEY_ID, "") }

    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        iv_back.setOnClickListener { finish() }

        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimming means "abc12 " counts as 5 and leaves the button disabled, while
                // "abc123" counts as 6 and enables it.
                btn_register.isEnabled =
                    (et_password.text.toString().trim().length > 5 && cb_agree.isChecked)
            }
        })

        // Mirrors the text watcher's check, so whichever of the two inputs changes last decides
        // the button state.
        cb_agree.setOnCheckedChangeListener { buttonView, isChecked ->
            btn_register.isEnabled =
                (isChecked && et_password.text.toString().trim().length > 5)
        }

        // 注册
        RxBus.clicks(btn_register) {
            // The untrimmed text is sent, so trimming affects only the enable check and
            // surrounding spaces are still hashed.
            register(et_password.text.toString())
        }

        // 用户服务协议
        RxBus.clicks(tv_service) { toProtocolPage(true) }

        // 隐私协议
        RxBus.clicks(tv_privacy) { toProtocolPage(false) }
    }

    // 注册
    private fun register(pass: String) {
        isLoading(true)
        val md5 = EncryptUtils.encryptMD5ToString(pass)
        // The hex digest is lowercased before it goes into the request.
        val encry = md5.toLowerCase(Locale.getDefault())
        HttpUtils.register(RequestRegister(phone, encry)) {
            // Loading is cleared before the null check, so a null response ends the spinner
            // without any message.
            isLoading(false)
            if (it != null) {
                if (it.status == 1) {
                    toast("注册成功")
                    val bundle = Bundle()
                    bundle.putString("phone", phone)
                    // LoginActivity receives the phone and the unhashed password under the keys
                    // "phone" and "pass".
                    bundle.putString("pass", pass)
                    ActivityUtils.startActivity(
                        bundle,
                        LoginActivity::class.java
                    )
                    // Closing this screen keeps the back button from returning to a finished
                    // registration.
                    finish()
                } else {
                    toast(it.reason)
                }
            }
        }
    }

    // 跳转
    private fun toProtocolPage(isUserService: Boolean) {
        // The two branches differ only in the title resource and the page path.
        if (isUserService) {
            val bundle = Bundle()
            bundle.putString(
                "key_title",
                string(R.string.user_service)
                    .replace("《", "").replace("》", "")
            )
            bundle.putString(
                "key_url",
                NetManager.h5Url + "htm/agreement.html"
            )
            ActivityUtils.startActivity(bundle, AgreementActivity::class.java)
        } else {
            val bundle = Bundle()
            bundle.putString(
                "key_title",
                string(R.string.user_privacy)
                    .replace("《", "").replace("》", "")
            )
            bundle.putString(
                "key_url",
                NetManager.h5Url + "htm/privacy.html"
            )
            ActivityUtils.startActivity(bundle, AgreementActivity::class.java)
        }
    }

    companion object {
        const val KEY_ID = "key_id"
    }
}
