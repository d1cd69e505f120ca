/*
 * Lets the user set a new password for the account whose phone number arrived in the launching
 * intent. The complete button checks the two entries locally. resetPass then shows the shared
 * loading dialog and sends the phone and hashed password through HttpUtils. On success it opens
 * LoginActivity with the phone and the typed password in its extras, then closes itself.
 */
package com.zalralio.easyshipmentcargo.account

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.EncryptUtils
import com.google.android.material.textfield.TextInputEditText
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestRestPass
import com.zalralio.ychbase.app.toast
import java.util.Locale

class SetPassActivity : BaseActivity() {

    companion object {
        const val KEY_ID = "key_id"
    }

    /**
     * Read lazily on first use, so the intent must carry extras; a missing key gives an empty
     * string.
     */
    private val phone by lazy { intent.extras!!.getString(KEY_ID, "") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pass)

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<AppCompatButton>(R.id.btn_complete).setOnClickListener {
            val newPass = findViewById<TextInputEditText>(R.id.et_new_password).text.toString()
            val againPass = findViewById<TextInputEditText>(R.id.et_input_again).text.toString()
            // Length is counted in chars, and a short or mismatched entry stops here before any
            // request is sent.
            if (newPass.length < 6) {
                toast("新密码至少6位")
                return@setOnClickListener
            }
            if (newPass != againPass) {
                toast("两次密码不一致")
                return@setOnClickListener
            }
            resetPass(againPass)
        }
    }

    private fun resetPass(pass: String) {
        isLoading(true)
        HttpUtils.resetPass(
            RequestRestPass(
                phone,
                EncryptUtils.encryptMD5ToString(pass).toLowerCase(Locale.getDefault())
            )
        ) {
            // The dialog is hidden before the result is checked, so it closes on both outcomes.
            isLoading(false)
            if (it) {
                toast("密码重置成功")
                val bundle = Bundle()
                bundle.putString("phone", phone)
                bundle.putString("pass", pass)
                ActivityUtils.startActivity(bundle, LoginActivity::class.java)
                finish()
            } else toast("密码重置失败")
        }
    }

    /**
     * True selects a white status bar with dark text, as set up in BaseActivity.
     */
    override var isDark: Boolean = true
}
