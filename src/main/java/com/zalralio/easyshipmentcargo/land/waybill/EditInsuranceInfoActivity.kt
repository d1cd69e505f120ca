/*
 * Edits a waybill's insurance details: a serialized request arrives in the intent and fills the
 * policy number, company and policy photo. The user picks a company on another screen and picks a
 * photo, which is uploaded. The same request object is the shared state. The photo upload writes
 * policyPic, onActivityResult writes the company name and code, and submit writes policyNo just
 * before sending. After a successful update the screen posts a bills-refresh event and closes.
 */
package com.zalralio.easyshipmentcargo.land.waybill

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.UpdateOrderTruckInfoInsuranceRequest
import com.zalralio.easyshipmentcargo.util.GlideEngine
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentcargo.event.Events
import com.zalralio.easyshipmentcargo.event.MessageEvent
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_edit_insurance_info.*
import org.greenrobot.eventbus.EventBus

class EditInsuranceInfoActivity : BaseActivity() {

    companion object {
        const val KEY_DATA = "key_data"
        /**
         * Passed to startActivityForResult and matched in onActivityResult, so both places must
         * use this same value.
         */
        const val REQUEST_CODE = 273
    }

    /**
     * Resolved on first use; it throws if the intent has no extras or KEY_DATA holds a different
     * type, and every later edit changes this one instance.
     */
    val request by lazy { intent.extras!!.getSerializable(KEY_DATA) as UpdateOrderTruckInfoInsuranceRequest }

    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_insurance_info)
        initView()
        initListener()
    }

    fun initView() {
        request?.let {
            et_number.setText(it.policyNo)
            tv_company.text = it.insuranceCompany
            // The image is loaded only when the request already has a photo URL; otherwise the
            // layout's own image stays.
            if (it.policyPic != null) {
                Glide.with(this)
                    .load(it.policyPic)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .into(iv_pic)
            }
        }
    }

    fun initListener() {
        toolbar.setOnBackClickListener { finish() }
        // A tap starts a chain: permission request, then the album picker, then upload, then the
        // preview update.
        RxBus.clicks(iv_pic) { selectPhoto() }
        RxBus.clicks(ll_company) {
            ActivityUtils.startActivityForResult(
                this,
                SelectCustInsuranceActivity::class.java,
                REQUEST_CODE
            )
        }
        RxBus.clicks(tv_submit) {
            val policyNo = et_number.text.toString().trim()
            // Checks run in order: policy number, then company, then photo. The first failure
            // shows a toast and stops the submit.
            if (policyNo.isEmpty()) {
                toast("请输入保险单号")
                return@clicks
            }
            val insuranceCompany = tv_company.text.toString().trim()
            // The company is checked from the visible text, while the request fields for it are
            // set only in onActivityResult.
            if (insuranceCompany.isEmpty()) {
                toast("请输入投保公司")
                return@clicks
            }
            // policyPic is non-empty only if the incoming request had one or an upload in this
            // screen returned a URL.
            if (request.policyPic.isNullOrEmpty()) {
                toast("请上传保险单照片")
                return@clicks
            }
            // Only the policy number is copied at submit time, because the company and photo were
            // already written into the request when they were chosen.
            request.apply {
                this.policyNo = et_number.text.toString().trim()
            }
            // A false result does nothing, so the user stays on the screen with their edits.
            HttpUtils.updateOrderTruckInfoInsurance(request) { result ->
                if (result) {
                    toast("编辑成功")
                    EventBus.getDefault().post(
                        MessageEvent(Events.REFRESH_BILLS_INFO, "")
                    )
                    finish()
                }
            }
        }
    }

    private fun selectPhoto() {
        pickerPhoto(object : SelectCallback() {
            override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                photos?.apply {
                    if (this.isNotEmpty()) {
                        // Only the first photo is used; the album is limited to one anyway.
                        val uri = this[0].uri
                        uploadFile(uri) { url ->
                            request.policyPic = url
                            Glide.with(this@EditInsuranceInfoActivity)
                                .load(url)
                                .placeholder(R.mipmap.placeholder)
                                .error(R.mipmap.placeholder)
                                .into(iv_pic)
                        }
                    }
                }
            }

            override fun onCancel() {
            }
        })
    }

    private fun pickerPhoto(callback: SelectCallback) {
        RxPermissions(this)
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                // The album opens only if both permissions are granted; a denial does nothing.
                if (it) {
                    EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.zalralio.easyshipmentcargo.fileprovider")
                        .setCount(1)
                        .start(callback)
                }
            }
    }

    fun uploadFile(uri: Uri, onNext: (String) -> Unit) {
        // The loading state is cleared in the callback. An empty result list skips onNext, so the
        // caller sees nothing.
        isLoading(true)
        val uris = arrayListOf(uri)
        HttpUtils.uploadFileWithUri(this, uris) {
            isLoading(false)
            if (it.isNotEmpty()) {
                onNext(it[0])
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early when the picker screen sent back no extras, for example when the user left
        // without choosing.
        val bundle = data?.extras ?: return
        when (requestCode) {
            REQUEST_CODE -> {
                // The "value" and "code" extras set the shown text and both request fields
                // together.
                tv_company.text = bundle.getString("value")
                request.insuranceCompany = bundle.getString("value")
                request.insuranceCompanyCode = bundle.getString("code")
            }
        }
    }
}
