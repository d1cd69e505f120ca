/*
 * Shows a truck order's electronic contract as a PDF and, when the status extra is 1, lets the
 * user sign it. On create the title and sign button are set from the status, then the contract is
 * fetched; its update time goes into beforeUpdateTime and its path into showPdf, which loads a
 * cached file or downloads one. Tapping sign opens a DialogFactory dialog with the cached phone
 * number, and its callback fetches the contract again to compare update times before signing. A
 * successful signature posts a refresh event on EventBus and closes the screen.
 */
package com.zalralio.easyshipmentcargo.land.waybill

import android.content.DialogInterface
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
import com.zalralio.easyshipmentcargo.event.Events
import com.zalralio.easyshipmentcargo.event.MessageEvent
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.model.RequestWithTruckId
import com.zalralio.easyshipmentcargo.util.DialogFactory
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.acvtivity_bills_detail.*
import org.greenrobot.eventbus.EventBus
import java.io.File

class BillsDetailActivity : BaseActivity() {

    companion object {
        const val KEY_ID = "key_id"
        const val KEY_TRUCK_ID = "key_truck_id"
        const val KEY_STATUS = "key_status"
    }

    override var isDark: Boolean = true
    /**
     * Each extra is read once, on first use; the non-null assertion throws if the intent carries
     * no extras, while a missing key reads as 0.
     */
    private val id: Long by lazy { intent.extras!!.getLong(KEY_ID) }
    private val truckId: Long by lazy { intent.extras!!.getLong(KEY_TRUCK_ID) }
    private val status: Int by lazy { intent.extras!!.getInt(KEY_STATUS) }
    /**
     * Null until the first fetch returns, and then the string template in showPdf writes it as
     * "null". Every fetch overwrites it, so the cache name and the signing check use the latest
     * shown version.
     */
    internal var beforeUpdateTime: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acvtivity_bills_detail)
        initView()
        initData()
        initListener()
    }

    private fun initData() {
        getTruckOrderContractAndCost()
    }

    /**
     * Called at start and again after a changed contract is reported. The update time is stored
     * before showPdf runs, so the reloaded contract gets a new cache name. A null response only
     * hides the spinner.
     */
    internal fun getTruckOrderContractAndCost() {
        isLoading(true)
        HttpUtils.getTruckOrderContractAndCost(RequestWithId(id)) {
            isLoading(false)
            it?.let {
                beforeUpdateTime = it.updateTime
                showPdf(it.contractPath)
            }
        }
    }

    fun initView() {
        // Only status 1 shows the sign button; any other value, including 0 from a missing extra,
        // opens the contract read-only.
        if (status == 1) {
            toolbar.title = "签署电子合同"
            tv_sign.visibility = View.VISIBLE
        } else {
            toolbar.title = "查看电子合同"
            tv_sign.visibility = View.GONE
        }
    }

    private fun showPdf(url: String?) {
        // Returns before the spinner is started, so a contract without a path leaves the view
        // empty.
        if (url.isNullOrEmpty()) {
            return
        }
        isLoading(true)
        val split = url.split("/")
        // For example, ".../a/b/contract.pdf" gives "contract.pdf".
        val fileName = split[split.size - 1]
        // The cache file is named after the contract's update time and the last path segment, so
        // a contract changed under the same URL is downloaded again. A zero-length file is
        // treated as absent and downloaded again.
        val file = File(cacheDir, "${beforeUpdateTime?.filter(Char::isDigit)}-$fileName")
        if (file.exists() && file.length() > 0) {
            isLoading(false)
            pfd_view.fromFile(file)
                    .enableAnnotationRendering(true)
                    .load()
        } else {
            // The download goes beside the cache file and is moved in only once complete, so a
            // failed or cut download leaves no broken file to be reused.
            val part = File(cacheDir, "$fileName.part")
            // The part file is named by file name alone, so downloads of any version of the same
            // file share it.
            DownloadImpl.with(this)
                    .target(part)
                    .setUniquePath(false)
                    .setForceDownload(true)
                    .url(url!!)
                    .enqueue(object : DownloadListenerAdapter() {
                        override
                        fun onStart(url: String, userAgent: String, contentDisposition: String?, mimetype: String, contentLength: Long, extra: Extra) {
                            super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra)
                        }

                        override
                        fun onProgress(url: String, downloaded: Long, length: Long, usedTime: Long) {
                            super.onProgress(url, downloaded, length, usedTime)
                            Log.i("onProgress", " progress:" + downloaded + " url:" + url)
                        }

                        override
                        fun onResult(throwable: Throwable?, path: Uri, url: String, extra: Extra?): Boolean {
                            // Logs the size of the file the library reports.
                            Log.i("onResult", " path:$path url:$url length:${File(path.path!!).length()}")
                            isLoading(false)
                            // The cache file is shown only once the download has finished without error.
                            if (throwable == null && part.renameTo(file))
                            // If the download failed or the rename returns false, the spinner is
                            // still hidden but no PDF is loaded.
                            pfd_view.fromFile(file)
                                    .enableAnnotationRendering(true)
                                    .load()
                            return super.onResult(throwable, path, url, extra)
                        }
                    })
        }
    }

    fun initListener() {
        toolbar.setOnBackClickListener { finish() }
        // Signing starts only from the dialog's callback, not from the tap itself.
        RxBus.clicks(tv_sign) {
            DialogFactory.inputSendMessage(CacheManager.phone, this) {
                compareUpdateTime()
            }
        }
    }

    /** Re-fetches the contract and signs only if it has not changed since it was shown. */
    internal fun compareUpdateTime() {
        isLoading(true)
        HttpUtils.getTruckOrderContractAndCost(RequestWithId(id)) {
            isLoading(false)
            it?.let {
                // Both times are compared as nullable strings, so two null times count as
                // unchanged.
                if (beforeUpdateTime == it.updateTime) {
                    signCargoContract()
                } else {
                    // Confirming reloads the contract, which refreshes beforeUpdateTime, so the
                    // next sign attempt is checked against the version now shown.
                    AlertDialog.Builder(this)
                            .setMessage("合同已变更，请重新查看合同内容！")
                            .setNegativeButton("确定", { dialogInterface: DialogInterface, i: Int ->
                                getTruckOrderContractAndCost()
                            }).show()
                }
            }
        }
    }

    internal fun signCargoContract() {
        isLoading(true)
        // Signs by the truck id, while the contract was fetched by the order id.
        HttpUtils.signCargoContract(RequestWithTruckId(truckId)) {
            isLoading(false)
            if (it) {
                toast("合同签署成功")
                // Posts an empty payload; only the event type tells listeners to refresh bill
                // info.
                EventBus.getDefault().post(MessageEvent(Events.REFRESH_BILLS_INFO, ""))
                finish()
            } else {
                toast("合同签署失败")
            }
        }
    }
}
