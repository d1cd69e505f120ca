/*
 * Shows the authentication success layout and closes itself when its check button is clicked, with
 * the click handled through RxBus.clicks.
 */
package com.zalralio.easyshipmentcargo.mine.auth

import android.os.Bundle

import androidx.appcompat.widget.AppCompatButton

import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentsupervise.util.RxBus

class AuthSuccessActivity : BaseActivity() {

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_success)
        // Finishing returns to the previous screen in the back stack.
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_check)) {
            finish()
        }
    }

}
