/*
 * Lets the user change their password. Three text watchers keep the confirm button enabled only
 * while the original, new and repeated password fields are all non-empty. On tap, confirm checks
 * the original entry against the cached password by comparing lowercase MD5 hashes. It then checks
 * the new password's length and that both new entries match, and sends both hashes to the server.
 * On success the cached password is replaced and the activity closes.
 */
package com.zalralio.easyshipmentcargo.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.textfield.TextInputEditText
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.ChangePassRequest
import com.zalralio.ychbase.app.toast
import java.util.Locale

class ChangePassActivity : BaseActivity() {

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pass)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextInputEditText>(R.id.et_original_password).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Combines this field's new length with the current text of the other two fields, so
            // an edit in any of the three re-evaluates the button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    val size = s.length //原密码长度
                    val newSize =
                        findViewById<TextInputEditText>(R.id.et_new_password).text.toString().length //新密码长度
                    val confirmSize =
                        findViewById<TextInputEditText>(R.id.et_input_again).text.toString().length //新密码长度
                    // For example, typing into this field while the repeat field is still empty
                    // keeps the button disabled.
                    findViewById<AppCompatButton>(R.id.btn_confirm).isEnabled =
                        size > 0 && newSize > 0 && confirmSize > 0

                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<TextInputEditText>(R.id.et_new_password).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Same rule as the original-password watcher, here driven by edits to the new
            // password.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    val size = s.length //新密码长度
                    val inputsize =
                        findViewById<TextInputEditText>(R.id.et_original_password).text.toString().length //原密码长度
                    val confirmSize =
                        findViewById<TextInputEditText>(R.id.et_input_again).text.toString().length //新密码长度
                    findViewById<AppCompatButton>(R.id.btn_confirm).isEnabled =
                        size > 0 && inputsize > 0 && confirmSize > 0

                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<TextInputEditText>(R.id.et_input_again).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Same rule again, driven by edits to the repeated entry.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    val size = s.length //新密码长度
                    val inputsize =
                        findViewById<TextInputEditText>(R.id.et_original_password).text.toString().length //原密码长度
                    val confirmSize =
                        findViewById<TextInputEditText>(R.id.et_new_password).text.toString().length //新密码长度
                    findViewById<AppCompatButton>(R.id.btn_confirm).isEnabled =
                        size > 0 && inputsize > 0 && confirmSize > 0

                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<AppCompatButton>(R.id.btn_confirm).setOnClickListener {
            confirm()
        }

    }

    /**
     * Validation runs in a fixed order: original password, new length, repeat length, match. Each
     * failure shows a toast and returns before any request is sent.
     */
    private fun confirm() {
        val inputOPassword =
            findViewById<TextInputEditText>(R.id.et_original_password).text.toString()
        // Both sides are hashed and lowercased the same way, so the comparison does not depend on
        // the hex case EncryptUtils returns.
        val inputOPasswordMd5 =
            EncryptUtils.encryptMD5ToString(inputOPassword).lowercase(Locale.getDefault())
        // The cache holds the plain password, which is hashed here only for this comparison.
        val oPassword =
            EncryptUtils.encryptMD5ToString(CacheManager.password).lowercase(Locale.getDefault())
        if (!StringUtils.equals(inputOPasswordMd5, oPassword)) {
            toast(R.string.original_password_error)
            return
        }

        val newPW = findViewById<TextInputEditText>(R.id.et_new_password).text.toString()
        val confirmNewPW = findViewById<TextInputEditText>(R.id.et_input_again).text.toString()

        // Accepts 6 to 16 characters inclusive: a 5-character entry fails, 6 and 16 pass, and 17
        // fails.
        if (newPW.length < 6 || newPW.length > 16) {
            toast(R.string.password_error)
            return
        }
        // Checked on its own, so a repeat of the wrong length shows the length error rather than
        // the mismatch message.
        if (confirmNewPW.length < 6 || confirmNewPW.length > 16) {
            toast(R.string.password_error)
            return
        }

        if (!StringUtils.equals(newPW, confirmNewPW)) {
            toast(R.string.input_inconformity)
            return
        }

        val newPWMd5 = EncryptUtils.encryptMD5ToString(newPW)
        val newPassword = newPWMd5.lowercase(Locale.getDefault())
        // The request carries the original and new passwords as lowercase MD5 hex, not plain text.
        // The callback receives whether the change succeeded.
        HttpUtils.changePass(ChangePassRequest(inputOPasswordMd5, newPassword)) {
            if (it) {
                // The plain new value is cached, so a later confirm hashes it again when comparing
                // the original password.
                CacheManager.password = newPW
                toast(R.string.reset_success)
                finish()
            } else {
                // On failure the cache is left untouched and the activity stays open for another
                // try.
                toast(R.string.reset_failed)
            }
        }
    }
}
