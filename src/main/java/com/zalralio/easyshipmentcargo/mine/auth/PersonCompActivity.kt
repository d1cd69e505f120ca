/*
 * Collects a business's identity, registered region, business license photo and bank account, then
 * submits them as one SubmitAuthRequest. On creation it may prefill the form from an
 * AuthInfoResponse in the intent, and it loads the region tree to build a three-level picker. The
 * shared request object gets its region from the prefill or the picker right away, while the text
 * fields are copied into it only at submit time. businessLicensePath is shared by the prefill, the
 * photo upload, validation and the request. Submission checks fields in screen order and stops at
 * the first gap. On success it broadcasts "authFinish", opens AuthSuccessActivity and closes.
 */
package com.zalralio.easyshipmentcargo.mine.auth

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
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
import com.zalralio.easyshipmentcargo.model.Area
import com.zalralio.easyshipmentcargo.model.AuthInfoResponse
import com.zalralio.easyshipmentcargo.model.Province
import com.zalralio.easyshipmentcargo.model.SubmitAuthRequest
import com.zalralio.easyshipmentcargo.util.GlideEngine
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

class PersonCompActivity : BaseActivity() {
    override var isDark = true

    /**
     * Stays null until getCities gets a non-null region list.
     */
    private var addressPv: OptionsPickerView<Area>? = null
    /**
     * These three lists run in parallel and are indexed by picker positions: provinceItems[i],
     * cityItems[i][j] and areaItems[i][j][k] all describe the same path. initAddressPicker fills
     * them.
     */
    val provinceItems: MutableList<Area> = ArrayList()
    val cityItems: MutableList<List<Area>> = ArrayList()
    val areaItems: MutableList<List<List<Area>>> =
        ArrayList()
    /**
     * Lives as long as the activity. updateUI or the picker sets its region fields, and
     * requestAuth fills the rest. authType is fixed at 3.
     */
    val request = SubmitAuthRequest().apply { authType = 3 }
    /**
     * Null means no license is known, and submitAuth refuses to send while it is null.
     */
    private var businessLicensePath: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_comp)
        (intent?.extras?.getSerializable(
            KEY_DATA
        ) as AuthInfoResponse?)?.let {
            // Runs only when the extra is present. The cast is nullable, so a missing extra leaves
            // the form empty.
            updateUI(it)
        }
        // Runs after the prefill. The prefill already wrote the region into request and the label,
        // so the picker is needed only to change it.
        getCities()

        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.et_city)) {
            // Hides the keyboard so it does not cover the picker. While addressPv is null, the
            // show call does nothing.
            KeyboardUtils.hideSoftInput(this)
            addressPv?.show()
        }
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_submit)) {
            submitAuth()
        }
        RxBus.clicks(findViewById<ImageView>(R.id.img1)) {

            // Opens the album for a single photo. Only the first returned photo is uploaded, and
            // the image and businessLicensePath change only once the server returns a path.
            pickerPhoto(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    photos?.let { list ->
                        if (list.isNotEmpty()) {
                            uploadFile(list[0].uri) { path ->
                                businessLicensePath = path
                                Glide.with(this@PersonCompActivity).load(businessLicensePath)
                                    .into(findViewById<ImageView>(R.id.img1))
                            }
                        }

                    }
                }

                // Cancelling keeps the previously shown license and path.
                override fun onCancel() {
                }

            })

        }
    }

    /**
     * Each field is written straight from the response, and only accountName is replaced by ""
     * when null. The region is also copied into request because the picker listener may never run;
     * without this, a prefilled region shown in the label would be missing from the submission.
     */
    private fun updateUI(data: AuthInfoResponse) {
        findViewById<AppCompatEditText>(R.id.et_name).setText(
            Editable.Factory.getInstance().newEditable(
                data.name
            )
        )
        findViewById<AppCompatEditText>(R.id.et_code).setText(
            Editable.Factory.getInstance().newEditable(
                data.unifiedCreditCode
            )
        )
        findViewById<AppCompatEditText>(R.id.et_person).setText(
            Editable.Factory.getInstance().newEditable(
                data.directorName
            )
        )
        findViewById<AppCompatEditText>(R.id.et_id).setText(
            Editable.Factory.getInstance().newEditable(
                data.identityCard
            )
        )
        findViewById<AppCompatEditText>(R.id.et_address).setText(
            Editable.Factory.getInstance().newEditable(
                data.registerAddress
            )
        )
        findViewById<AppCompatEditText>(R.id.et_card_name).setText(
            Editable.Factory.getInstance().newEditable(
                data.accountName ?: ""
            )
        )
        findViewById<AppCompatEditText>(R.id.et_card).setText(
            Editable.Factory.getInstance().newEditable(
                data.accountNumber
            )
        )
        findViewById<AppCompatEditText>(R.id.et_bank).setText(
            Editable.Factory.getInstance().newEditable(
                data.openingBank
            )
        )

        request.registerProvince = data.registerProvince
        request.registerCity = data.registerCity
        request.registerArea = data.registerArea
        findViewById<AppCompatTextView>(R.id.et_city).setText(
            NameUtil.formatAddress(
                data.registerProvince, data.registerCity, data.registerArea
            )
        )
        // A license from earlier data counts as uploaded, so resubmitting needs no new photo.
        businessLicensePath = data.businessLicense
        Glide.with(this@PersonCompActivity).load(businessLicensePath)
            .into(findViewById<ImageView>(R.id.img1))
    }

    private fun getCities() {
        isLoading(true)
        // The picker is only created once the city list arrives; until then addressPv stays null
        // and tapping the region field does nothing.
        HttpUtils.getCities {
            // Cleared before the null check, so the loading state also ends when no list arrives.
            isLoading(false)
            it?.let {
                initAddressPicker(it)
                addressPv = OptionsPickerBuilder(
                    this,
                    OnOptionsSelectListener { options1, option2, options3, v ->
                        val province = provinceItems[options1].area
                        val city: String = cityItems[options1][option2].area
                        val area: String =
                            areaItems[options1][option2][options3].area
                        request.registerProvince = province
                        request.registerCity = city
                        request.registerArea = area
                        findViewById<AppCompatTextView>(R.id.et_city).text =
                            NameUtil.formatAddress(
                                province, city, area
                            )
                    })
                    .setTitleText("请选择地区")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build<Area>()
                // The picker links the three levels by index, which is why the lists must stay in
                // step.
                addressPv?.setPicker(
                    provinceItems,
                    cityItems,
                    areaItems
                )
            }
        }
    }

    /**
     * Flattens the province → city → area tree into the three parallel lists. It appends without
     * clearing, and getCities' callback is its only caller here.
     */
    private fun initAddressPicker(data: List<Province>) {
        for (province in data) {
            val firstList: MutableList<Area> = ArrayList()
            val secondList: MutableList<List<Area>> =
                ArrayList()
            // A null childList on a province or a city makes !! throw NullPointerException and
            // stops the build.
            for (city in province.childList!!) {
                // A new Area keeps only code, area and point from the city. The areas under it are
                // added as they are.
                val cityProvince =
                    Area(city.code, city.area,city.point)
                firstList.add(cityProvince)
                val countryList: MutableList<Area> =
                    ArrayList()
                for (country in city.childList!!) {
                    countryList.add(country)
                }
                secondList.add(countryList)
            }
            val firstProvince =
                Area(province.code, province.area,province.point)
            // The three adds happen together for each province, so index i means the same province
            // in every list.
            provinceItems.add(firstProvince)
            cityItems.add(firstList)
            areaItems.add(secondList)
        }
    }
    private fun pickerPhoto(callback: SelectCallback) {
        // The album opens only when the combined permission result is true. On denial nothing
        // happens and the callback is never called.
        RxPermissions(this).request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe {
                if (it) {
                    EasyPhotos.createAlbum(
                        this, true, false,
                        GlideEngine.getInstance()
                    )
                        .setFileProviderAuthority("com.zalralio.easyshipmentcargo.fileprovider")
                        .setCount(1)
                        .start(callback)
                }
            }
    }
    /**
     * Wraps the single Uri in a list for HttpUtils and passes on only the first returned path.
     */
    private fun uploadFile(uri: Uri, onNext: (path: String) -> Unit) {
        isLoading(true)
        val list: MutableList<Uri> = java.util.ArrayList()
        list.add(uri)
        HttpUtils.uploadFileWithUri(this@PersonCompActivity, list) {
            isLoading(false)
            // An empty result leaves businessLicensePath and the image unchanged, so a failed
            // upload keeps whatever license was shown before.
            if (it.isNotEmpty()) {
                onNext(it[0])
            }
        }
    }

    /**
     * Each check shows a toast, focuses the empty field where it has one, and returns. For
     * example, with the name filled but the credit code blank, the user sees the credit-code
     * message, focus moves to et_code, and nothing is sent.
     */
    private fun submitAuth() {
        if (findViewById<AppCompatEditText>(R.id.et_name).text.toString().isBlank()) {
            toast("请输入名称")
            findViewById<AppCompatEditText>(R.id.et_name).requestFocus()
            return
        }
        if (findViewById<AppCompatEditText>(R.id.et_code).text.toString().isBlank()) {
            toast("请输入统一社会信用代码")
            findViewById<AppCompatEditText>(R.id.et_code).requestFocus()
            return
        }
        if (findViewById<AppCompatEditText>(R.id.et_person).text.toString().isBlank()) {
            toast("请输入经营者姓名")
            findViewById<AppCompatEditText>(R.id.et_person).requestFocus()
            return
        }
        if (findViewById<AppCompatEditText>(R.id.et_id).text.toString().isBlank()) {
            toast("请输入经营者身份证号")
            findViewById<AppCompatEditText>(R.id.et_id).requestFocus()
            return
        }
        // The region label is read-only text set by the prefill or the picker, so it is checked
        // with isEmpty and gets no focus.
        if (findViewById<AppCompatTextView>(R.id.et_city).text.isEmpty()) {
            toast("请选择地区")
            return
        }
        if (findViewById<AppCompatEditText>(R.id.et_address).text.toString().isBlank()) {
            toast("请输入详细地址")
            findViewById<AppCompatEditText>(R.id.et_address).requestFocus()
            return
        }
        // businessLicensePath is set only after an upload returns a path or from earlier data, so a
        // photo that was picked but failed to upload still blocks submission.
        if (businessLicensePath == null) {
            toast("请上传营业执照")
            return
        }
        // The bank fields are checked only after the license, matching the order on screen.
        if (findViewById<AppCompatEditText>(R.id.et_card_name).text.toString().isBlank()) {
            toast("请输入开户名称")
            findViewById<AppCompatEditText>(R.id.et_card_name).requestFocus()
            return
        }
        if (findViewById<AppCompatEditText>(R.id.et_card).text.toString().isBlank()) {
            toast("请输入银行卡号")
            findViewById<AppCompatEditText>(R.id.et_card).requestFocus()
            return
        }
        if (findViewById<AppCompatEditText>(R.id.et_bank).text.toString().isBlank()) {
            toast("请输入开户行")
            findViewById<AppCompatEditText>(R.id.et_bank).requestFocus()
            return
        }
        // Reached only when every check above has passed.
        requestAuth()
    }

    private fun requestAuth() {
        // Values are trimmed here; validation refuses text of only spaces, so none is sent empty.
        request.name = findViewById<AppCompatEditText>(R.id.et_name).text.toString().trim()
        request.unifiedCreditCode = findViewById<AppCompatEditText>(R.id.et_code).text.toString().trim()
        request.directorName = findViewById<AppCompatEditText>(R.id.et_person).text.toString().trim()
        request.identityCard = findViewById<AppCompatEditText>(R.id.et_id).text.toString().trim()
        request.registerAddress = findViewById<AppCompatEditText>(R.id.et_address).text.toString().trim()
        request.accountName = findViewById<AppCompatEditText>(R.id.et_card_name).text.toString().trim()
        request.accountNumber = findViewById<AppCompatEditText>(R.id.et_card).text.toString().trim()
        request.openingBank = findViewById<AppCompatEditText>(R.id.et_bank).text.toString().trim()
        // At this point businessLicensePath is non-null because submitAuth has checked it.
        request.businessLicense = businessLicensePath
        isLoading(true)
        // The callback receives a Boolean. On false the activity stays open and request keeps its
        // values, so the user can retry.
        HttpUtils.submitAuth(request){
            isLoading(false)
            if (it){
                // The broadcast carries only the "authFinish" action, with no extras.
                sendBroadcast(Intent().apply {
                    action = "authFinish"
                })
                // The activity finishes after starting the success screen, so Back does not return
                // to the form.
                ActivityUtils.startActivity(AuthSuccessActivity::class.java)
                finish()
            }
        }
    }

    companion object {
        /**
         * Intent extra key. onCreate casts its value to AuthInfoResponse, so callers must put a
         * Serializable of that type.
         */
        const val KEY_DATA = "key_data"
    }
}
