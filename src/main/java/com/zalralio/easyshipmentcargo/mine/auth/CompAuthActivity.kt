/*
 * Collects the company verification details (legal person, contact phone, director name, phone and
 * ID card) and then hands them on to CompAuthSubmitActivity. One SubmitAuthRequest with authType 2
 * is kept for the screen's life: onCreate fills it from an AuthInfoResponse in the extras when one
 * is present, and updateUI shows five of its values. stepToNext checks the inputs, writes them
 * back into the request and passes the whole request on. A receiver for the "finish" action lets
 * another screen close this one, and onDestroy unregisters it.
 */
package com.zalralio.easyshipmentcargo.mine.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.model.AuthInfoResponse
import com.zalralio.easyshipmentcargo.model.SubmitAuthRequest
import com.zalralio.easyshipmentcargo.util.IDCardUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

class CompAuthActivity : BaseActivity() {

    companion object {
        const val KEY_DATA = "key_data"
    }

    lateinit var finishBroadcast: FinishBroadcast

    /**
     * Shared by onCreate and stepToNext. Fields this screen does not edit (bank, addresses,
     * pictures) are copied in from the prefill and reach the next screen unchanged.
     */
    val request = SubmitAuthRequest().apply {
        authType = 2
    }

    override var isDark = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) // 接收上个页面回传的数据，回显，默认第一次是空
        setContentView(R.layout.activity_comp_auth)
        // The cast is to a nullable type, so a missing extra skips the prefill. An extra of some
        // other Serializable type would throw ClassCastException.
        val authResponse = intent?.extras?.getSerializable(KEY_DATA) as AuthInfoResponse?
        authResponse?.let {
            request.accountName = it.accountName
            request.accountNumber = it.accountNumber
            request.authCertificate = it.authCertificate
            request.bankCardPic = it.bankCardPic
            request.businessLicense = it.businessLicense
            request.contactPhone = it.contactPhone
            request.directorName = it.directorName
            request.directorPhone = it.directorPhone
            request.idCardBack = it.idCardBack
            request.idCardFront = it.idCardFront
            request.idCardHolding = it.idCardHolding
            request.directorIdentityCard = it.directorIdentityCard
            request.legalPersonName = it.legalPersonName
            request.name = it.name
            request.openingBank = it.openingBank
            request.postalAddress = it.postalAddress
            request.postalArea = it.postalArea
            request.postalCity = it.postalCity
            request.postalProvince = it.postalProvince
            request.registerAddress = it.registerAddress
            request.registerArea = it.registerArea
            request.registerCity = it.registerCity
            request.registerProvince = it.registerProvince
            request.unifiedCreditCode = it.unifiedCreditCode
            // Runs after setContentView, because updateUI looks up views from the layout.
            updateUI(it)
        }
        // Set on every onCreate before any return, so the lateinit field is always initialized
        // when onDestroy unregisters it.
        finishBroadcast = FinishBroadcast()
        registerReceiver(finishBroadcast, IntentFilter().apply {
            addAction("finish")
        })
        val ivBack = findViewById<AppCompatImageView>(R.id.iv_back)
        RxBus.clicks(ivBack) {
            finish()
        }

        val btnNext = findViewById<AppCompatButton>(R.id.btn_next)
        RxBus.clicks(btnNext) {
            stepToNext()
        }
    }

    /**
     * 回显数据
     */
    private fun updateUI(it: AuthInfoResponse) {
        val etName = findViewById<AppCompatEditText>(R.id.et_name)
        etName.text = Editable.Factory.getInstance().newEditable(it.legalPersonName)
        // The ID card box is written only when a value exists; otherwise it keeps its layout
        // content. The other four boxes are set directly.
        it.directorIdentityCard?.let {
            val etIdentity = findViewById<AppCompatEditText>(R.id.et_identity_card)
            etIdentity.text = Editable.Factory.getInstance().newEditable(it)
        }
        val etTel = findViewById<AppCompatEditText>(R.id.et_tel)
        etTel.text = Editable.Factory.getInstance().newEditable(it.contactPhone)
        val etPerson = findViewById<AppCompatEditText>(R.id.et_person)
        etPerson.text = Editable.Factory.getInstance().newEditable(it.directorName)
        val etPhone = findViewById<AppCompatEditText>(R.id.et_phone)
        etPhone.text = Editable.Factory.getInstance().newEditable(it.directorPhone)
    }

    inner class FinishBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(finishBroadcast)
    }

    /**
     * Checks the boxes in this order: name, tel, person, phone, ID card. The first blank one
     * (after trim) shows a toast, takes focus and stops the method. The phone boxes are only
     * checked for being non-empty. The ID card must also pass IDCardUtil.isIdCardValid.
     */
    private fun stepToNext() {
        val etName = findViewById<AppCompatEditText>(R.id.et_name)
        if (etName.text.toString().trim().isEmpty()){
            "请输入法人姓名".toast()
            etName.requestFocus()
            return
        }
        val etTel = findViewById<AppCompatEditText>(R.id.et_tel)
        if (etTel.text.toString().trim().isEmpty()){
            "请输入联系电话".toast()
            etTel.requestFocus()
            return
        }
        val etPerson = findViewById<AppCompatEditText>(R.id.et_person)
        if (etPerson.text.toString().trim().isEmpty()){
            "请输入负责人姓名".toast()
            etPerson.requestFocus()
            return
        }
        val etPhone = findViewById<AppCompatEditText>(R.id.et_phone)
        if (etPhone.text.toString().trim().isEmpty()){
            "请输入负责人手机号".toast()
            etPhone.requestFocus()
            return
        }
        val etIdentity = findViewById<AppCompatEditText>(R.id.et_identity_card)
        if (etIdentity.text.toString().trim().isEmpty()){
            "请输入负责人身份证".toast()
            etIdentity.requestFocus()
            return
        }

        if (!IDCardUtil.isIdCardValid(etIdentity.text.toString().trim())){
            "请填写正确的身份证号".toast()
            etIdentity.requestFocus()
            return
        }

        // Writes to the request only once every check has passed, so a failed attempt leaves the
        // prefilled values in place. Trimmed text replaces them.
        request.legalPersonName = etName.text.toString().trim()
        request.directorIdentityCard = etIdentity.text.toString().trim()
        request.contactPhone = etTel.text.toString().trim()
        request.directorName = etPerson.text.toString().trim()
        request.directorPhone = etPhone.text.toString().trim()

        // This screen stays open underneath. It closes later through the "finish" broadcast or the
        // back icon.
        val bundle = Bundle().apply {
            putSerializable(KEY_DATA, request)
        }
        ActivityUtils.startActivity(bundle,CompAuthSubmitActivity::class.java)
    }
}
