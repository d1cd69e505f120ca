/*
 * Builds the settings screen. Each row gets a click listener that does one of two things: it opens
 * another page (password change, user agreement or privacy policy), or it shows a confirmation
 * dialog before clearing caches, logging out or closing the account. Closing the account goes
 * through HttpUtils.logOffAccount, and the user is logged out only after its callback reports
 * success.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CleanUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.account.AgreementActivity
import com.zalralio.easyshipmentcargo.account.ChangePassActivity
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.util.AppManager
import com.zalralio.ychbase.app.string
import com.zalralio.ychbase.app.toast
import com.zalralio.network.manager.NetManager

class SettingActivity : BaseActivity() {
    override var isDark: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // The version label is a fixed literal, so it does not follow the installed package
        // version.
        findViewById<AppCompatTextView>(R.id.tv_version).text = "V2.0.0"
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ConstraintLayout>(R.id.cl_clear_cache).setOnClickListener {
            AlertDialog.Builder(this).setMessage("清除缓存后，图片等信息需要重新下载查看，确定清除？").setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.clear) { _, _ ->
                isLoading(true)
                // Because && short-circuits, the internal cache is cleaned only if cleaning the
                // external cache returns true. The toast appears only when both return true, and a
                // failure shows nothing.
                val cleared = CleanUtils.cleanExternalCache() && CleanUtils.cleanInternalCache()
                isLoading(false)
                if (cleared) {
                    toast("清理成功")
                }
            }.show()
        }
        findViewById<ConstraintLayout>(R.id.cl_change_password).setOnClickListener {
            ActivityUtils.startActivity(ChangePassActivity::class.java)
        }
        findViewById<ConstraintLayout>(R.id.cl_user_agreement).setOnClickListener {
            toProtocolPage(true)
        }
        findViewById<ConstraintLayout>(R.id.cl_user_privacy).setOnClickListener {
            toProtocolPage(false)
        }
        findViewById<AppCompatButton>(R.id.btn_exit).setOnClickListener {
            // This logout calls AppManager.logout directly, with no network request, unlike
            // account closure below.
            AlertDialog.Builder(this).setMessage("确定要退出吗?").setNegativeButton(R.string.cancel, null).setPositiveButton("退出") { _, _ ->
                AppManager.logout()
            }.show()
        }
        findViewById<ConstraintLayout>(R.id.cl_close_account).setOnClickListener {
            AlertDialog.Builder(this).setMessage("账户注销后无法恢复，确定注销吗？").setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm) { _, _ ->
                isLoading(true)
                // The loading state turned on here is turned off only in logOff's callback, so the
                // two must stay paired.
                logOff()
            }.show()
        }
    }

    private fun logOff() {
        HttpUtils.logOffAccount {
            // The loading state is turned off on both outcomes. On false, no message is shown and
            // the user stays on this screen.
            isLoading(false)
            if (it) {
                toast("注销成功")
                AppManager.logout()
            }
        }
    }

    // Opens the agreement page with the title stripped of its book-title brackets
    private fun toProtocolPage(isUserService: Boolean) {
        if (isUserService) {
            val bundle = Bundle()
            bundle.putString("key_title", string(R.string.user_service).replace("《", "").replace("》", ""))
            // Both pages use the same NetManager.h5Url base and differ only in path and title
            // resource.
            bundle.putString("key_url", NetManager.h5Url + "htm/agreement.html")
            ActivityUtils.startActivity(bundle, AgreementActivity::class.java)
        } else {
            val bundle = Bundle()
            bundle.putString("key_title", string(R.string.user_privacy).replace("《", "").replace("》", ""))
            bundle.putString("key_url", NetManager.h5Url + "htm/privacy.html")
            ActivityUtils.startActivity(bundle, AgreementActivity::class.java)
        }
    }
}
