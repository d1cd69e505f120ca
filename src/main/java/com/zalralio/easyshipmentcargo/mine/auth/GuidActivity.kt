/*
 * Entry screen where the user picks one of three verification kinds: company, person or individual
 * business. Each button opens the matching form. The earlier AuthInfoResponse from the extras is
 * forwarded only when its authType matches that form. The "isLogin" extra decides which of the two
 * exit controls is visible. A receiver for the "authFinish" action closes the screen, and it is
 * unregistered in onDestroy.
 */
package com.zalralio.easyshipmentcargo.mine.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.model.AuthInfoResponse
import com.zalralio.easyshipmentsupervise.util.RxBus

class GuidActivity : BaseActivity() {

    override var isDark = true


    private lateinit var finishBroad: AuthFinishBroad

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guid)
        finishBroad = AuthFinishBroad()
        registerReceiver(finishBroad, IntentFilter().apply {
            addAction("authFinish")
        })

        // Both a missing extras bundle and a missing key give false.
        val isLogin = intent?.extras?.getBoolean("isLogin", false) ?: false
        // Hides one of the two exit controls. With true, only tv_end stays visible. With false,
        // only the back icon does. Both get finish handlers below.
        if (isLogin) {
            val ivBack = findViewById<AppCompatImageView>(R.id.iv_back)
            ivBack.visibility = View.GONE
        } else {
            val tvBack = findViewById<AppCompatTextView>(R.id.tv_end)
            tvBack.visibility = View.GONE
        }

        // Read with GuidActivity.KEY_DATA. It holds the same string as the form activities'
        // KEY_DATA constants, so the object can be forwarded under either.
        val info = intent?.extras?.getSerializable(KEY_DATA) as AuthInfoResponse?

        val ivBack = findViewById<AppCompatImageView>(R.id.iv_back)
        RxBus.clicks(ivBack) {
            finish()
        }
        val tvEnd = findViewById<AppCompatTextView>(R.id.tv_end)
        RxBus.clicks(tvEnd){
            finish()
        }
        val btnComp = findViewById<AppCompatButton>(R.id.btn_comp)
        RxBus.clicks(btnComp) {
            // Saved data is passed on only when it belongs to the chosen kind (company: authType
            // 2, person: 1, individual business: 3); otherwise the form starts empty.
            if (info?.authType == 2) {
                ActivityUtils.startActivity(Bundle().apply {
                    putSerializable(CompAuthActivity.KEY_DATA, info)
                }, CompAuthActivity::class.java)
            } else {
                ActivityUtils.startActivity(CompAuthActivity::class.java)
            }
        }
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_person)) {
            if (info?.authType == 1) {
                ActivityUtils.startActivity(Bundle().apply {
                    putSerializable(PersonAuthActivity.KEY_DATA, info)
                }, PersonAuthActivity::class.java)
            } else {
                ActivityUtils.startActivity(PersonAuthActivity::class.java)
            }
        }
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_person_comp)) {
            if (info?.authType == 3) {
                ActivityUtils.startActivity(Bundle().apply {
                    putSerializable(PersonCompActivity.KEY_DATA, info)
                }, PersonCompActivity::class.java)
            } else {
                ActivityUtils.startActivity(PersonCompActivity::class.java)
            }
        }
    }

    companion object {
        const val KEY_DATA = "key_data"
    }

    override fun onDestroy() {
        super.onDestroy()
        // finishBroad is assigned unconditionally in onCreate, so it is initialized here.
        unregisterReceiver(finishBroad)
    }

    /**
     * Listens to "authFinish", which is a different action from the "finish" that CompAuthActivity
     * listens to. Each broadcast closes only its own screen.
     */
    inner class AuthFinishBroad : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }
}
