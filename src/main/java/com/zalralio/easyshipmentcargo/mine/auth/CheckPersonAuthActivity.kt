/*
 * Shows a submitted personal identity authentication record read-only, and lets the user change
 * only the bank card details once the record is approved. onCreate reads the AuthInfoResponse from
 * the launching Intent and passes it to updateUI, which fills the fields, loads up to four images
 * with Glide, and picks the button's behaviour from auditStatus. For approved records the button
 * switches between editButtonClickListener and submitButtonClickListener. A replacement card photo
 * goes through pickerPhoto and then uploadFile, and the returned path is kept in bankCardPicPath
 * for submitCardInfo to send.
 */
package com.zalralio.easyshipmentcargo.mine.auth

import android.Manifest
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.View


import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.AuthInfoResponse
import com.zalralio.easyshipmentcargo.model.SubmitAuthRequest
import com.zalralio.easyshipmentcargo.util.GlideEngine
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_check_person_auth.*

class CheckPersonAuthActivity : BaseActivity() {
    
    // Lazy, so the extras are first read when onCreate calls updateUI; launching without extras,
    // or without an AuthInfoResponse under KEY_DATA, throws at that point.
    private val info by lazy { intent.extras!!.getSerializable(KEY_DATA) as AuthInfoResponse }
    // Server path of a newly uploaded bank card photo; it stays null until an upload returns a
    // path, and submitCardInfo sends null in that case.
    private var bankCardPicPath: String? = null

    override var isDark = true


    companion object {
        /**
         * Bundle key for the AuthInfoResponse, used both when this screen is launched and when a
         * rejected record is forwarded to GuidActivity.
         */
        const val KEY_DATA = "key_data"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_person_auth)
        RxBus.clicks(iv_back) {
            finish()
        }
        updateUI(info)

    }

    private fun updateUI(data: AuthInfoResponse) {
        // The bank fields start disabled whatever the audit status is.
        lockInput()
        et_id.text = data.identityCard
        et_name.text = data.name
        et_tel.text = data.contactPhone
        et_address.text = data.registerAddress
        // A null accountName is shown as an empty field.
        et_card_name.text = Editable.Factory.getInstance().newEditable(data.accountName ?: "")
        et_card.text = Editable.Factory.getInstance().newEditable(data.accountNumber)
        et_bank.setText(Editable.Factory.getInstance().newEditable(data.openingBank))
        et_city.text = NameUtil.formatAddress(data.registerProvince, data.registerCity, data.registerArea)
        Glide.with(this).load(data.idCardFront).into(img1)
        Glide.with(this).load(data.idCardBack).into(img2)
        Glide.with(this).load(data.idCardHolding).into(img3)
        // bankCardPic is optional, so img4 keeps its layout default when the record has none.
        data.bankCardPic?.let { Glide.with(this).load(it).into(img4) }

        // 3: rejected, 2: approved, anything else: still under review
        when (data.auditStatus) {
            // Rejected: the button reopens GuidActivity with the same record and closes this
            // screen.
            3 -> {
                ll_reason.visibility = View.VISIBLE
                tv_status.text = "个人身份认证失败"
                tv_reason.text = "原因：${data.auditFailedReason}"
                btn_submit.text = "重新认证"
                RxBus.clicks(btn_submit) {
                    val bundle = Bundle().apply {
                        putSerializable(KEY_DATA, info)
                    }
                    ActivityUtils.startActivity(bundle, GuidActivity::class.java)
                    finish()
                }
            }
            // Approved: this is the only status that gets the bank card edit flow.
            2 -> {
                btn_submit.text = "编辑银行卡信息"
                btn_submit.setOnClickListener(editButtonClickListener)
            }
            else -> {
                // Any other status: only the status line is shown, with no reason and no button.
                ll_reason.visibility = View.VISIBLE
                tv_reason.visibility = View.GONE
                tv_status.text = "个人身份认证中"
                btn_submit.visibility = View.GONE
            }
        }
    }

    private fun lockInput() {
        et_card_name.isEnabled = false
        et_card.isEnabled = false
        et_bank.isEnabled = false
    }

    // Held in a field so that submitCardInfo can reinstall this same instance after a successful
    // save. It re-enables et_card and et_bank, shows the keyboard, lets img4 pick a replacement
    // photo, and turns the button into a submit button.
    private val editButtonClickListener: View.OnClickListener = View.OnClickListener {
        et_card.isEnabled = true
        et_bank.isEnabled = true
        et_card_name.requestFocus()
        KeyboardUtils.showSoftInput()

        img4.setOnClickListener {
            pickerPhoto(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    // Cancelled or empty selections leave bankCardPicPath and the current image
                    // untouched.
                    if (photos.isNullOrEmpty()) return
                    // Only the first photo is used, which matches setCount(1) in pickerPhoto.
                    uploadFile(photos[0].uri) {
                        bankCardPicPath = it
                        Glide.with(this@CheckPersonAuthActivity).load(bankCardPicPath)
                            .into(img4)
                    }
                }

                override fun onCancel() {

                }
            })
        }
        btn_submit.text = "修改"
        btn_submit.setOnClickListener(submitButtonClickListener)
    }

    private val submitButtonClickListener: View.OnClickListener = View.OnClickListener {
        submitCardInfo()
    }

    private fun submitCardInfo() {
        // The checks run in order, stop at the first empty field, and focus that field.
        if (et_card.text.toString().isEmpty()) {
            toast("请填写银行卡号")
            et_card.requestFocus()
            return
        }
        if (et_bank.text.toString().isEmpty()) {
            toast("请填写开户行")
            et_bank.requestFocus()
            return
        }
        isLoading(true)
        // The request carries only the card number, the bank and the photo path. A null photo path
        // is sent when no new photo was uploaded.
        HttpUtils.submitAuth(SubmitAuthRequest().apply {
            authType = 1
            accountNumber = et_card.text.toString().trim()
            openingBank = et_bank.text.toString().trim()
            bankCardPic = bankCardPicPath
        }) {
            isLoading(false)
            // On failure the loading state is cleared, but the fields stay editable and the button
            // keeps its submit behaviour, so the user can retry.
            if (it) {
                toast("修改成功")
                et_card.isEnabled = false
                et_bank.isEnabled = false
                btn_submit.text = "编辑银行卡信息"
                btn_submit.setOnClickListener(editButtonClickListener)
            }
        }
    }
    @SuppressLint("CheckResult")
    internal fun pickerPhoto(callback: SelectCallback) {
        // The album opens only when every requested permission is granted; otherwise the callback
        // is never invoked.
        RxPermissions(this)
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { aBoolean ->
                if (aBoolean) {
                    EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.zalralio.easyshipmentcargo.fileprovider")
                        .setCount(1)
                        .start(callback)

                }
            }
    }

    // The loading indicator is shown for the whole upload. onNext runs only when the server
    // returns at least one path, so an empty result leaves the caller's state unchanged.
    internal fun uploadFile(uri: Uri, onNext: ((String) -> Unit)) {
        isLoading(true)
        HttpUtils.uploadFileWithUri(this, listOf(uri)) {
            isLoading(false)
            if (it.isNotEmpty()) {
                onNext(it[0])
            }
        }
    }
}
