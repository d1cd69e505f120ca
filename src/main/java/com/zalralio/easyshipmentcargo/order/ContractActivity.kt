/*
 * Shows a contract PDF fetched by id and, when the screen is opened for signing, lets the user
 * sign it. getContract loads the contract record, stores its update time in beforeUpdateTime and
 * passes its URL to showPdf, which loads the PDF from a cache file or downloads it first. The sign
 * button opens the message dialog with the cached phone number. Then compareUpdateTime fetches the
 * record again and calls signUpContract only when the update time is unchanged; otherwise an alert
 * reloads the contract. The contract id, sign flag and sign URL come from the launching intent's
 * extras.
 */
package com.zalralio.easyshipmentcargo.order

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.download.library.DownloadImpl
import com.download.library.DownloadListenerAdapter
import com.download.library.Extra
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestSignContract
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.util.DialogFactory
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_contract.*
import java.io.File

class ContractActivity : BaseActivity() {

    companion object {
        const val KEY_SIGN = "key_sign"
        const val KEY_ID = "key_id"
        const val KEY_URL = "key_url"
    }

    /**
     * All three extras are read lazily on first use, and each uses extras!!, so starting the
     * screen without a bundle throws. A missing key gives 0, false or an empty string.
     */
    private val id: Long by lazy { intent.extras!!.getLong(KEY_ID) }
    private val sign: Boolean by lazy { intent.extras!!.getBoolean(KEY_SIGN, false) }
    /**
     * This URL is only sent with the sign request; the PDF shown comes from the URL in the fetched
     * contract record.
     */
    private val url: String by lazy { intent.extras!!.getString(KEY_URL, "") }

    override var isDark: Boolean = true
    /**
     * Holds the update time from the last fetch; both the change check and the cache file name
     * read it.
     */
    var beforeUpdateTime: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract)
        Log.i("url", url)
        toolbar.setTitle(if (sign) "签署电子合同" else "查看电子合同")
        iv_back.setOnClickListener { finish() }
        if (sign) {
            btn_sign.visibility = View.VISIBLE
        } else
            btn_sign.visibility = View.GONE
        btn_sign.setOnClickListener {
            DialogFactory.inputSendMessage(CacheManager.phone, this) {
                compareUpdateTime()
            }
        }
        // The first load runs on every create, whether or not the screen is in sign mode.
        getContract()
    }

    fun getContract() {
        isLoading(true)
        // A null response only hides the loading state, leaving the PDF view empty.
        HttpUtils.getContract(RequestWithId(id)) {
            isLoading(false)
            it?.let {
                beforeUpdateTime = it.updateTime
                showPdf(it.url)
            }
        }
    }

    // Signs only if the contract has not changed since it was shown
    fun compareUpdateTime() {
        HttpUtils.getContract(RequestWithId(id)) {
            isLoading(false)
            it?.let {
                // Two null update times also count as equal, so signing then goes ahead.
                if (it.updateTime == beforeUpdateTime) {
                    signUpContract()
                } else {
                    AlertDialog.Builder(this)
                        .setMessage("合同已变更，请重新查看合同内容！")
                        .setNegativeButton("确定") { _, _ ->
                            getContract()
                        }.show()
                }
            }
        }
    }


    private fun showPdf(url: String?) {
        if (url.isNullOrEmpty())
            return
        // The cache file is named after the contract's update time and the last path segment of the
        // URL, e.g. "2024-03-01 09:00:00" and ".../files/c123.pdf" give "20240301090000-c123.pdf",
        // so a contract changed on the server under the same URL is downloaded again.
        var split = url.split("/")
        // A URL ending in a slash gives an empty name, and any query string stays in the name.
        var fileName = split[split.size - 1]
        // If beforeUpdateTime is null, the template writes "null" as the prefix.
        val file = File(cacheDir, "${beforeUpdateTime?.filter(Char::isDigit)}-$fileName")
        // A cache hit shows the PDF with no network call.
        if (file.exists()) {
            pfd_view.fromFile(file)
                .enableAnnotationRendering(true)
                .load()
        } else {
            // The download goes beside the cache file and is moved in only once complete, so a
            // failed or cut download leaves no broken file to be reused.
            val part = File(cacheDir, "${file.name}.part")
            DownloadImpl
                .with(applicationContext)
                .target(part)
                .setUniquePath(false)
                .setForceDownload(true)
                .url(url)
                .enqueue(object : DownloadListenerAdapter() {
                    override fun onStart(
                        url: String,
                        userAgent: String,
                        contentDisposition: String?,
                        mimetype: String,
                        contentLength: Long,
                        extra: Extra
                    ) {
                        super.onStart(
                            url,
                            userAgent,
                            contentDisposition,
                            mimetype,
                            contentLength,
                            extra
                        )
                    }

                    override fun onProgress(url: String, downloaded: Long, length: Long, usedTime: Long) {
                        super.onProgress(url, downloaded, length, usedTime)
                        Log.i(
                            "onProgress", " progress:" + downloaded + " url:" + url
                        )
                    }

                    override fun onResult(throwable: Throwable?, path: Uri, url: String, extra: Extra?): Boolean {
                        Log.i(
                            "onResult", " path:" + path + " url:" + url + " length:" + File(path.path!!).length()
                        )
                        // Loads from the cache file rather than the reported path; this relies on
                        // setUniquePath(false) keeping the download at the part file.
                        if (throwable == null && part.renameTo(file))
                        pfd_view.fromFile(file)
                            .enableAnnotationRendering(true)
                            .load()
                        return super.onResult(throwable, path, url, extra)
                    }
                })
        }
    }

    fun signUpContract() {
        isLoading(true)
        // Success closes the screen; failure keeps it open so the user can try again.
        HttpUtils.signUpContract(RequestSignContract(id, url)) {
            isLoading(false)
            if (it) {
                toast("签章成功")
                finish()
            } else
                toast("签章失败")
        }
    }
}
