/*
 * Acts as the app's entry gate, taking the user through up to four stages in order: accept the
 * service and privacy agreement, check for a new version, download and install an APK when one is
 * offered, then sign in with stored credentials. Each stage hands over to the next through a
 * callback or a dialog button, and every path ends in finish(), the login screen or a main screen.
 * Two fields carry state between stages: agreementDialog is re-shown by the disagree flow, and
 * update must be assigned before onActivityResult reads it.
 */
package com.zalralio.easyshipmentcargo.main

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.download.library.DownloadImpl
import com.download.library.DownloadListenerAdapter
import com.download.library.Extra
import com.zalralio.base.app.manager.AppManager
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.MyApplication
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.account.AgreementActivity
import com.zalralio.easyshipmentcargo.account.LoginActivity
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.main.MainLandActivity
import com.zalralio.easyshipmentcargo.main.adapter.UpdateHintAdapter
import com.zalralio.easyshipmentsupervise.model.UpdateResponse
import com.zalralio.ychbase.app.string
import com.zalralio.network.manager.NetManager
import java.io.File

class SplashActivity : BaseActivity() {
    override var isDark: Boolean = true
    /**
     * Kept as a field so the agree and disagree handlers, and the "think again" button, can
     * dismiss and re-show this same dialog instead of building a new one.
     */
    private var agreementDialog: AlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        //未同意用户隐私协议时先弹出协议对话框，否则直接检查更新
        if (!AppManager.isAgreeProtocol) {

            // The dialog is built once and then reused.
            if (agreementDialog == null) {
                agreementDialog = showAgreementDialog()
            }

            agreementDialog?.show()
        } else {
            // Agreement was accepted on an earlier run, so the dialog is skipped.
            checkUpdate()
        }
    }

    /**
     * Builds the title by stripping the 《 and 》 brackets from the string resource, so "《X》"
     * becomes "X". The URL is the H5 base address plus a fixed relative page.
     */
    private fun toProtocolPage(isUserService: Boolean) {
        if (isUserService) {
            var bundle = Bundle()
            bundle.putString("key_title", string(R.string.user_service).replace("《","").replace("》",""))
            bundle.putString("key_url", NetManager.h5Url + "htm/agreement.html")
            ActivityUtils.startActivity(bundle, AgreementActivity::class.java)
        } else {
            var bundle = Bundle()
            bundle.putString("key_title", string(R.string.user_privacy).replace("《","").replace("》",""))
            bundle.putString("key_url", NetManager.h5Url + "htm/privacy.html")
            ActivityUtils.startActivity(bundle, AgreementActivity::class.java)
        }
    }

    /**
     * The button handlers read the agreementDialog field, not the value returned here. That works
     * because onCreate assigns the field before the dialog is shown and any click can happen.
     */
    private fun showAgreementDialog(): AlertDialog {
        val context = this@SplashActivity
        val agreementView = LayoutInflater.from(context).inflate(R.layout.layout_agreement, null, false)
        val tv_service = agreementView.findViewById<AppCompatTextView>(R.id.tv_service)
        val tv_privacy = agreementView.findViewById<AppCompatTextView>(R.id.tv_privacy)
        val btn_disagree = agreementView.findViewById<AppCompatButton>(R.id.btn_disagree)
        val btn_agree = agreementView.findViewById<AppCompatButton>(R.id.btn_agree)
        tv_service.setOnClickListener {
            toProtocolPage(true)
        }
        tv_privacy.setOnClickListener {
            toProtocolPage(false)
        }

        btn_agree.setOnClickListener {
            // The accepted flag is saved first, and appInit runs only after the user agrees. The
            // update check then starts right away.
            AppManager.isAgreeProtocol = true
            (application as MyApplication).appInit()
            agreementDialog?.dismiss()
            //协议同意后应该直接进行更新检查
            checkUpdate()
        }

        // Offers a second choice. Close finishes the splash, while "think again" re-shows the
        // original agreement dialog.
        btn_disagree.setOnClickListener {
            agreementDialog?.dismiss()
            KeyboardUtils.hideSoftInput(this)

            var dialog: AlertDialog? = null
            val builder = AlertDialog.Builder(context)
            val disagreeView = LayoutInflater.from(context).inflate(R.layout.layout_disagree, null, false)
            val btn_close = disagreeView.findViewById<AppCompatButton>(R.id.btn_close)
            val btn_think = disagreeView.findViewById<AppCompatButton>(R.id.btn_think)
            btn_close.setOnClickListener {
                dialog?.dismiss()
                ActivityUtils.finishActivity(SplashActivity::class.java)
            }

            btn_think.setOnClickListener {
                dialog?.dismiss()
                agreementDialog?.show()
            }

            builder.setView(disagreeView)
            dialog = builder.create()
            dialog.show()
        }

        // setCancelable(false) stops back or outside taps from dismissing it, so one of the two
        // buttons must be chosen.
        return AlertDialog.Builder(context)
                .setView(agreementView)
                .setCancelable(false)
                .create()
    }

    private fun checkUpdate() {
        isLoading(true)
        //进行应用版本更新
        HttpUtils.checkUpdate { update ->
            isLoading(false)
            // A null result (no answer to the check) goes on as if no update were offered.
            update ?: return@checkUpdate jumpToMain()
            // isUpdate == 1 means a new version is offered. The response is stored in the field so
            // onActivityResult can continue with it after the settings screen returns.
            if (update.isUpdate == 1) {
                this@SplashActivity.update = update
                // From Android O, installing APKs needs a per-app "unknown sources" permission, so
                // it is checked before downloading.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val has = packageManager.canRequestPackageInstalls()
                    if (has) {
                        download(update)
                    } else {
                        var builder = AlertDialog.Builder(this@SplashActivity)
                        builder.setTitle(R.string.tips)
                        builder.setCancelable(false)
                        builder.setMessage(R.string.package_install_permission)
                        builder.setPositiveButton(R.string.confirm, { _, _ ->
                            var packageUri = Uri.parse("package:$packageName")
                            var intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
                            // 0x666 is the request code that onActivityResult matches to resume
                            // the download.
                            startActivityForResult(intent, 0x666)
                        }).create().show()
                    }
                } else {
                    // Below Android O there is no per-app install permission to check.
                    download(update)
                }
            } else {
                jumpToMain()
            }
        }
    }

    /**
     * Precondition: this must be assigned in checkUpdate before onActivityResult runs, because
     * that method reads it on every path.
     */
    lateinit var update: UpdateResponse
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or any result other than RESULT_OK, falls to the denied branch.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x666) {//用户授予权限
            download(update)
        } else {//权限不足
            // For a forced update, the only button closes the app. Otherwise the user continues
            // without updating.
            if (update.isForceUpdate == 1) {//提示用户手动开启权限
                var builder = AlertDialog.Builder(this@SplashActivity)
                builder.setTitle(R.string.tips)
                builder.setCancelable(false)
                builder.setMessage(R.string.package_install_permission)
                builder.setPositiveButton(R.string.confirm, { _, _ ->
                    finish()
                }).create().show()
            } else {
                jumpToMain()
            }
        }
    }

    private fun jumpToMain() {
        val phone = CacheManager.phone
        val password = CacheManager.password
        // Goes straight to login only when both values are empty. If just one is empty, a login
        // request is still sent.
        if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(password)) {
            ActivityUtils.startActivity(LoginActivity::class.java)
            finish()
        } else {
            isLoading(true)
            HttpUtils.login(phone, password) {
                isLoading(false)
                // A null result means login failed, and that path also ends on the login screen.
                if (it != null) {
                    val bundle = Bundle()
                    // isApply == 0 adds a flag telling the next screen that authentication is
                    // still needed.
                    if (it.isApply == 0) {
                        bundle.putBoolean("require_auth", true)
                    }
                    ActivityUtils.startActivity(bundle, when {
                        // Role 1 opens MainActivity. Every other role, including an unknown one,
                        // opens MainLandActivity.
                        CacheManager.getCurrentRole() == 1 -> MainActivity::class.java
                        else -> MainLandActivity::class.java
                    })
                    finish()
                } else {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    finish()
                }
            }
        }
    }

    /**
     * Shows the list of changes from contentList. Only the confirm button starts the download, and
     * the cancel button is added further down for non-forced updates.
     */
    private fun download(update: UpdateResponse) {
        val context = this@SplashActivity
        val updateView = LayoutInflater.from(context).inflate(R.layout.layout_update_hint, null, false)
        val rv_item = updateView.findViewById<RecyclerView>(R.id.rv_item)
        rv_item.layoutManager = LinearLayoutManager(context)
        rv_item.setHasFixedSize(true)
        rv_item.adapter = UpdateHintAdapter(context, update.contentList)
        var build = AlertDialog.Builder(context)
                .setTitle("更新提示")
                .setView(updateView)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    val filename = "${System.currentTimeMillis()}${java.util.UUID.randomUUID()}.apk"
                    // The app-specific external downloads directory, which the app can write to
                    // without storage permission.
                    val apkFile = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename)
                    val dialog = ProgressDialog(this@SplashActivity)
                    // The progress bar is counted in kilobytes. onProgress sets both values.
                    dialog.setProgressNumberFormat("%1d KB/%2d KB")
                    dialog.setMessage(string(R.string.downloading_please_wait))
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                    dialog.setCancelable(false)
                    // setUniquePath(false) keeps the file at exactly "apkFile", which onResult
                    // later parses and installs.
                    DownloadImpl.with(applicationContext)
                            .target(apkFile)
                            .setUniquePath(false)
                            .setForceDownload(true)
                            .url(update.url)
                            .enqueue(
                                    object : DownloadListenerAdapter() {
                                        override fun onStart(
                                                url: String,
                                                userAgent: String,
                                                contentDisposition: String?,
                                                mimetype: String,
                                                contentLength: Long,
                                                extra: Extra
                                        ) {
                                            super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra)
                                            // The progress dialog appears only once the download
                                            // has actually started.
                                            dialog.show()
                                        }

                                        override fun onProgress(
                                                url: String,
                                                downloaded: Long,
                                                length: Long,
                                                usedTime: Long
                                        ) {
                                            super.onProgress(url, downloaded, length, usedTime)
                                            Log.i("onProgress", " progress:$downloaded url:$url")
                                            // Integer division converts bytes to KB. For example,
                                            // length 5,242,880 gives a max of 5120, and 1,048,576
                                            // downloaded gives a progress of 1024.
                                            dialog.max = (length / 1024).toInt()
                                            dialog.progress = (downloaded / 1024).toInt()
                                        }

                                        override fun onResult(
                                                throwable: Throwable?,
                                                path: Uri,
                                                url: String,
                                                extra: Extra?
                                        ): Boolean {
                                            Log.i("onResult", " path:$path url:$url length:${File(path.path!!).length()}")
                                            dialog.dismiss()
                                            // The archive's package name is read only on success.
                                            // It is null after an error or when the file does not
                                            // parse as an APK.
                                            val archivePackage = if (throwable == null) {
                                                this@SplashActivity.packageManager.getPackageArchiveInfo(apkFile.path, 0)?.packageName
                                            } else {
                                                null
                                            }
                                            // Only an APK whose package name matches this app is
                                            // installed. Any other result deletes the file and
                                            // then either closes the app (forced update) or
                                            // continues to sign-in.
                                            if (archivePackage == this@SplashActivity.packageName) {
                                                this@SplashActivity.install(apkFile)
                                            } else {
                                                apkFile.delete()
                                                if (update.isForceUpdate == 1) {
                                                    this@SplashActivity.finish()
                                                } else {
                                                    this@SplashActivity.jumpToMain()
                                                }
                                            }
                                            return super.onResult(throwable, path, url, extra)
                                        }

                                    }

                            )

                }
        // A forced update gets no cancel button, and since the dialog is also not cancelable,
        // confirm is the only way forward.
        if (update.isForceUpdate != 1) {
            build.setNegativeButton(R.string.cancel) { _, _ ->
                jumpToMain()
            }
        }
        build.show()
    }

    /**
     * NEW_TASK lets the installer start as its own task. The resulting install screen is handled
     * by the system package installer.
     */
    fun install(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                FileProvider.getUriForFile(this, "com.zalralio.easyshipmentcargo.fileprovider", file)
            }
            else -> Uri.fromFile(file)
        }
        // The APK MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivity(intent)
    }
}
