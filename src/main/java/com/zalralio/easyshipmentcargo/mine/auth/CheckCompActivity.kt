/*
 * Shows a company's submitted identity-verification details, passed in through the intent, as
 * read-only fields and images. After filling the fields, updateUI chooses what the bottom button
 * does from auditStatus. Status 3 shows the failure reason and a retry button that reopens
 * GuidActivity with the same data. Status 2 lets the user edit the bank card fields and send them
 * with HttpUtils.submitAuth. Any other status hides the button and shows an in-review message. In
 * the status-2 flow the button swaps between editButtonClickListener and
 * submitButtonClickListener.
 */
package com.zalralio.easyshipmentcargo.mine.auth

import android.os.Bundle
import android.text.Editable
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.AuthInfoResponse
import com.zalralio.easyshipmentcargo.model.SubmitAuthRequest
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_check_comp.*

class CheckCompActivity : BaseActivity() {
    override var isDark: Boolean = true

    companion object {
        /**
         * The same key is used to read the AuthInfoResponse here and to hand it on to GuidActivity
         * on retry.
         */
        const val KEY_DATA = "key_data"
    }

    // Callers must put an AuthInfoResponse under KEY_DATA; if the extras are missing or hold
    // another type, the first access in onCreate throws.
    private val info: AuthInfoResponse by lazy {
        intent.extras!!.getSerializable(KEY_DATA) as AuthInfoResponse
    }

    // Unlocks the card number and bank fields, then rebinds the button so the next tap submits
    // instead of editing.
    private val editButtonClickListener = View.OnClickListener {
        et_card.isEnabled = true
        et_bank.isEnabled = true

        et_card_name.requestFocus()
        KeyboardUtils.showSoftInput()

        btn_submit.text = "修改"
        btn_submit.setOnClickListener(submitButtonClickListener)
    }

    private val submitButtonClickListener = View.OnClickListener {
        submitCardInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_comp)
        RxBus.clicks(iv_back) { finish() }

        // This runs after setContentView because the synthetic view references need the inflated
        // layout.
        updateUI(info)
    }

    private fun updateUI(data: AuthInfoResponse) {
        // Bank fields start disabled in every status; only the status-2 edit listener unlocks
        // them.
        lockInput()

        et_name.text = data.legalPersonName
        et_tel.text = data.contactPhone
        et_person.text = data.directorName
        et_phone.text = data.directorPhone
        et_identityCard.text = data.directorIdentityCard
        et_comp.text = data.name
        et_code.text = data.unifiedCreditCode
        et_address.text = data.registerAddress
        et_address2.text = data.postalAddress

        // Only accountName falls back to an empty string when null; the other two values are
        // passed as they are.
        et_card_name.text = Editable.Factory.getInstance().newEditable(data.accountName ?: "")
        et_card.text = Editable.Factory.getInstance().newEditable(data.accountNumber)
        et_bank.text = Editable.Factory.getInstance().newEditable(data.openingBank)

        et_city.text =
            NameUtil.formatAddress(data.registerProvince, data.registerCity, data.registerArea)
        // The second city field is the postal region.
        et_city2.text =
            NameUtil.formatAddress(data.postalProvince, data.postalCity, data.postalArea)

        Glide.with(this).load(data.businessLicense).into(img1)
        Glide.with(this).load(data.authCertificate).into(img2)

        when (data.auditStatus) {
            3 -> {
                // 认证失败
                ll_reason.visibility = View.VISIBLE
                tv_status.text = "企业身份认证失败"
                tv_reason.text = "原因：${data.auditFailedReason}"
                btn_submit.text = "重新认证"
                // Forwards the same info and finishes, so pressing back from GuidActivity does not
                // return to this outdated screen.
                RxBus.clicks(btn_submit) {
                    val bundle = Bundle().apply {
                        putSerializable(KEY_DATA, this@CheckCompActivity.info)
                    }
                    ActivityUtils.startActivity(bundle, GuidActivity::class.java)

                    finish()
                }
            }
            2->{
                btn_submit.text = "编辑银行卡信息"
                btn_submit.setOnClickListener(editButtonClickListener)
            }
            else -> {
                ll_reason.visibility = View.VISIBLE
                tv_reason.visibility = View.GONE
                tv_status.text = "企业身份认证中"
                btn_submit.visibility = View.GONE
            }
        }
    }

    private fun lockInput() {
        et_card_name.isEnabled = false
        et_card.isEnabled = false
        et_bank.isEnabled = false
    }

    private fun submitCardInfo() {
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

        // The loading state lasts until the callback runs. If the result is false, only loading is
        // cleared, so the fields stay editable and the button still submits for another try.
        isLoading(true)

        HttpUtils.submitAuth(SubmitAuthRequest().apply {
            authType = 2
            accountNumber = et_card.text.toString().trim()
            openingBank = et_bank.text.toString().trim()
        }) {
            isLoading(false)
            if (it) {
                toast("修改成功")
                // Returns the screen to the status-2 state: the same three fields as lockInput are
                // locked again and the edit listener is restored.
                et_card_name.isEnabled = false
                et_card.isEnabled = false
                et_bank.isEnabled = false
                btn_submit.text = "编辑银行卡信息"
                btn_submit.setOnClickListener(editButtonClickListener)
            }
        }
    }
}
