/*
 * Shows an individual-business authentication record that arrives in the intent, and picks the
 * screen's action from its audit status. onCreate reads the record lazily and hands it to
 * updateUI. updateUI fills the views, locks the bank inputs and branches on auditStatus. For an
 * approved record the submit button switches between two listeners: editButtonClickListener
 * unlocks the bank fields, and submitButtonClickListener validates and sends them. A successful
 * send locks the fields again and puts the edit listener back. A rejected record instead hands the
 * same data to GuidActivity.
 */
package com.zalralio.easyshipmentcargo.mine.auth

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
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

class CheckPersonCompActivity : BaseActivity() {

    companion object {
        /**
         * One extra key serves two uses: reading the record here and forwarding it to GuidActivity
         * on re-authentication.
         */
        const val KEY_DATA = "key_data"
    }

    override var isDark: Boolean = true
    /**
     * Evaluated on first access from onCreate. The intent must carry extras holding an
     * AuthInfoResponse under KEY_DATA, or the !! or the cast throws.
     */
    private val info: AuthInfoResponse by lazy {
        intent.extras!!.getSerializable(KEY_DATA) as AuthInfoResponse
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_person_comp)
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }
        updateUI(info)
    }

    private fun updateUI(data: AuthInfoResponse) {
        // The bank fields start disabled for every status. Only the approved branch's edit
        // listener can enable them again.
        lockInput()
        findViewById<AppCompatTextView>(R.id.et_comp).text = data.name
        findViewById<AppCompatTextView>(R.id.et_code).text = data.unifiedCreditCode
        findViewById<AppCompatTextView>(R.id.et_person).text = data.directorName
        findViewById<AppCompatTextView>(R.id.et_id).text = data.identityCard
        findViewById<AppCompatTextView>(R.id.et_address).text = data.registerAddress
        // Only accountName falls back to an empty string when null. The card number and bank are
        // passed as they are.
        findViewById<AppCompatEditText>(R.id.et_card_name).setText(Editable.Factory.getInstance().newEditable(data.accountName ?: ""))
        findViewById<AppCompatEditText>(R.id.et_card).setText(Editable.Factory.getInstance().newEditable(data.accountNumber))
        findViewById<AppCompatEditText>(R.id.et_bank).setText(Editable.Factory.getInstance().newEditable(data.openingBank))
        // Province, city and area are merged into one display string by NameUtil.
        findViewById<AppCompatTextView>(R.id.et_city).text = NameUtil.formatAddress(data.registerProvince, data.registerCity, data.registerArea)
        Glide.with(this).load(data.businessLicense).into(findViewById<ImageView>(R.id.img1))

        // 3 = rejected, 2 = approved, anything else = still under review
        when (data.auditStatus) {
            3 -> {
                findViewById<LinearLayoutCompat>(R.id.ll_reason).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_status).text = "个体工商户身份认证失败"
                findViewById<AppCompatTextView>(R.id.tv_reason).text = "原因：${data.auditFailedReason}"
                findViewById<AppCompatButton>(R.id.btn_submit).apply {
                    text = "重新认证"
                    // Forwards the unchanged record, then finishes, which removes this status page
                    // from the back stack.
                    RxBus.clicks(this) {
                        val bundle = Bundle()
                        bundle.putSerializable(KEY_DATA, info)
                        ActivityUtils.startActivity(bundle, GuidActivity::class.java)
                        finish()
                    }
                }
            }
            2 -> {
                findViewById<AppCompatButton>(R.id.btn_submit).apply {
                    text = "编辑银行卡信息"
                    setOnClickListener(editButtonClickListener)
                }
            }
            else -> {
                // Under review, the reason row shows only the status text. The reason and the
                // button are hidden, so no action is offered.
                findViewById<LinearLayoutCompat>(R.id.ll_reason).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_reason).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_status).text = "个体工商户身份认证中"
                findViewById<AppCompatButton>(R.id.btn_submit).visibility = View.GONE
            }
        }
    }

    private fun lockInput() {
        findViewById<AppCompatEditText>(R.id.et_card_name).isEnabled = false
        findViewById<AppCompatEditText>(R.id.et_card).isEnabled = false
        findViewById<AppCompatEditText>(R.id.et_bank).isEnabled = false
    }

    /**
     * Enables only the card number and bank fields, then rewires the same button to submit. The
     * lambda reads submitButtonClickListener only when clicked. By then all property initializers
     * have run, because they run at construction, before onCreate.
     */
    private val editButtonClickListener = View.OnClickListener {
        findViewById<AppCompatEditText>(R.id.et_card).isEnabled = true
        findViewById<AppCompatEditText>(R.id.et_bank).isEnabled = true
        findViewById<AppCompatEditText>(R.id.et_card_name).requestFocus()
        KeyboardUtils.showSoftInput()
        findViewById<AppCompatButton>(R.id.btn_submit).apply {
            text = "修改"
            setOnClickListener(submitButtonClickListener)
        }
    }

    private val submitButtonClickListener = View.OnClickListener {
        submitCardInfo()
    }

    /**
     * Checks the card number first, then the bank. The first empty field gets a toast and focus,
     * and the method returns before the loading state is shown.
     */
    private fun submitCardInfo() {
        if (findViewById<AppCompatEditText>(R.id.et_card).text.toString().isEmpty()) {
            toast("请填写银行卡号")
            findViewById<AppCompatEditText>(R.id.et_card).requestFocus()
            return
        }
        if (findViewById<AppCompatEditText>(R.id.et_bank).text.toString().isEmpty()) {
            toast("请填写开户行")
            findViewById<AppCompatEditText>(R.id.et_bank).requestFocus()
            return
        }
        isLoading(true)
        // Only authType, accountNumber and openingBank are set here, with both text values
        // trimmed.
        val request = SubmitAuthRequest().apply {
            authType = 3
            accountNumber = findViewById<AppCompatEditText>(R.id.et_card).text.toString().trim()
            openingBank = findViewById<AppCompatEditText>(R.id.et_bank).text.toString().trim()
        }
        // The callback receives a success flag, and loading is cleared either way. On false the
        // fields stay editable and the button keeps the submit listener, so the user can retry.
        HttpUtils.submitAuth(request) {
            isLoading(false)
            if (it) {
                toast("修改成功")
                // Repeats lockInput and restores the edit listener, returning the screen to its
                // approved, read-only state.
                findViewById<AppCompatEditText>(R.id.et_card_name).isEnabled = false
                findViewById<AppCompatEditText>(R.id.et_card).isEnabled = false
                findViewById<AppCompatEditText>(R.id.et_bank).isEnabled = false
                findViewById<AppCompatButton>(R.id.btn_submit).apply {
                    text = "编辑银行卡信息"
                    setOnClickListener(editButtonClickListener)
                }
            }
        }
    }
}
