/*
 * Signs the user in with phone and password, then opens one of two main screens depending on the
 * cached role. It also offers entry to registration, password reset and the two agreement pages.
 * The login button's enabled state follows the agreement checkbox. Registration and reset both
 * open SendCodeActivity and differ only in the TYPE value, using InputCodeActivity's key.
 * onNewIntent can fill in both fields and trigger the login click directly.
 */
package com.zalralio.easyshipmentcargo.account

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.blankj.utilcode.util.ActivityUtils
import com.rengwuxian.materialedittext.MaterialEditText
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.main.MainLandActivity
import com.zalralio.easyshipmentcargo.main.MainActivity
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.string
import com.zalralio.ychbase.app.toast
import com.zalralio.network.manager.NetManager

class LoginActivity : BaseActivity() {

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_service)) {
            toProtocolPage(true)
        }
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_privacy)) {
            toProtocolPage(false)
        }

        // c is the new checked state, so unchecking the agreement disables login again.
        findViewById<CheckBox>(R.id.cb_agree).setOnCheckedChangeListener { _, c ->
            findViewById<AppCompatButton>(R.id.btn_login).isEnabled = c
        }

        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_login)) {
            val phone = findViewById<MaterialEditText>(R.id.et_username).text.toString()
            val pass = findViewById<MaterialEditText>(R.id.et_password).text.toString()

            // Both fields must be non-empty before any request is made. Otherwise only a toast is
            // shown.
            if (phone.isNotEmpty() && pass.isNotEmpty()) {
                isLoading(true)
                HttpUtils.login(phone, pass) {
                    isLoading(false)
                    // A null result starts no screen and leaves the user on the login form.
                    if (it != null) {
                        // The require_auth flag is added only when isApply is 0. Role 1 opens
                        // MainActivity, and any other role opens MainLandActivity. finish then
                        // removes the login screen from the back stack.
                        ActivityUtils.startActivity(Bundle().apply {
                            if (it.isApply == 0) {
                                putBoolean("require_auth", true)
                            }
                        },
                            if (CacheManager.getCurrentRole() == 1) MainActivity::class.java else MainLandActivity::class.java)
                        finish()
                    }
                }
            } else {
                toast(R.string.phone_or_password_error)
            }
        }

        RxBus.clicks(findViewById<LinearLayoutCompat>(R.id.ll_register)) {
            // Type 1 matches the register branch in InputCodeActivity.
            ActivityUtils.startActivity(Bundle().apply { putInt(InputCodeActivity.TYPE, 1) },
                SendCodeActivity::class.java)
        }

        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_forget)) {
            // Type 2 takes InputCodeActivity's non-register branch, which leads to
            // SetPassActivity.
            ActivityUtils.startActivity(Bundle().apply { putInt(InputCodeActivity.TYPE, 2) },
                SendCodeActivity::class.java)
        }

    }

    /**
     * true opens the user service agreement and false opens the privacy policy. Both pages use
     * AgreementActivity with a title and a URL.
     */
    private fun toProtocolPage(isUserService: Boolean) {
        if (isUserService) {
            ActivityUtils.startActivity(Bundle().apply {
                // The 《 and 》 brackets are removed from the string resource, so the page title
                // shows the bare name.
                putString(
                    "key_title",
                    string(R.string.user_service).replace("《", "").replace("》", "")
                )
                // The page path is appended to NetManager.h5Url, which therefore needs its
                // trailing separator.
                putString("key_url", NetManager.h5Url + "htm/agreement.html")
            }, AgreementActivity::class.java)
        } else {
            ActivityUtils.startActivity(Bundle().apply {
                putString(
                    "key_title",
                    string(R.string.user_privacy).replace("《", "").replace("》", "")
                )
                putString("key_url", NetManager.h5Url + "htm/privacy.html")
            }, AgreementActivity::class.java)
        }
    }

    // Fills in the passed credentials and logs in right away
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                // Checking the box first runs its listener, which enables the login button before
                // the click below.
                findViewById<CheckBox>(R.id.cb_agree).isChecked = true
                // A missing phone or pass key becomes an empty string, and the login handler then
                // rejects it with a toast.
                findViewById<MaterialEditText>(R.id.et_username).setText(bundle.getString(
                    "phone",
                    ""))
                findViewById<MaterialEditText>(R.id.et_password).setText(bundle.getString("pass",
                    ""))
                findViewById<AppCompatButton>(R.id.btn_login).performClick()
            }
        }

    }

}
