/*
 * Collects company verification data on one screen, prefilled from a SubmitAuthRequest passed in
 * the intent extras, and sends it to the server. onCreate fills the fields from the request when
 * it already has a name, loads the region tree through getCities, and wires the clicks: two region
 * pickers, two image slots that upload a chosen photo and keep the returned path, back, and
 * submit. submitAuth checks the fields in screen order and stops at the first gap with a prompt.
 * requestAuth then copies the trimmed text and both image paths into the same request object and
 * posts it. The region pickers write province, city and area straight into that object when a
 * choice is made, so by submit time it already holds them.
 */
package com.zalralio.easyshipmentcargo.mine.auth

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.View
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
import com.zalralio.easyshipmentcargo.model.Province
import com.zalralio.easyshipmentcargo.model.SubmitAuthRequest
import com.zalralio.easyshipmentcargo.util.GlideEngine
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

/**
 *企业认证
 *
 **/
class CompAuthSubmitActivity : BaseActivity() {
    override var isDark: Boolean = true

    /**
     * Read once, on first access, from the extras under KEY_DATA. The !! throws if the activity
     * was started without extras, and the cast fails if the value is not a SubmitAuthRequest.
     * Every read and write goes through getRequest, so every edit on this screen changes this one
     * instance.
     */
    private val requestData: SubmitAuthRequest by lazy {
        intent.extras!!.getSerializable(KEY_DATA) as SubmitAuthRequest
    }
    /**
     * Server path of the uploaded business license image. It is set by the upload callback or
     * copied from the request in updateUI. Null means no image yet, which submitAuth rejects.
     */
    var businessLicensePath: String? = null
    /**
     * Server path of the authorization certificate image, with the same rules as
     * businessLicensePath.
     */
    var authCertificatePath: String? = null

    /**
     * Pickers for the registered address and the postal address. They stay null until getCities
     * gets data, so a tap on a region field before then does nothing.
     */
    var addressPv1: OptionsPickerView<Area>? = null
    var addressPv2: OptionsPickerView<Area>? = null
    /**
     * Parallel lists that feed both pickers: provinceItems[i] is a province, cityItems[i][j] is a
     * city in it, and areaItems[i][j][k] is an area in that city.
     */
    val provinceItems = arrayListOf<Area>()
    val cityItems = arrayListOf<List<Area>>()
    val areaItems = arrayListOf<List<List<Area>>>()

    companion object {
        // Extra key under which the caller must put the SubmitAuthRequest.
        const val KEY_DATA = "key_data"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comp_auth_submit)
        // A non-null name marks a request that already holds data to prefill. With a null name,
        // every field starts empty and both image paths stay null.
        if (getRequest().name != null) {
            updateUI()
        }
        // Runs after the prefill. Its callback builds the pickers but does not overwrite the
        // prefilled region texts.
        getCities()

        // The keyboard is hidden before the picker opens. Because of the ?. call, a tap made
        // before the cities arrive is ignored.
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.et_city)) {
            KeyboardUtils.hideSoftInput(this)
            addressPv1?.show()
        }
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.et_city2)) {
            KeyboardUtils.hideSoftInput(this)
            addressPv2?.show()
        }
        // Asks for permissions, opens a one-photo album and uploads the photo. It then shows the
        // uploaded server path through Glide, not the local file.
        RxBus.clicks(findViewById<ImageView>(R.id.img1)) {
            pickerPhoto(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    // Only the first photo is used; the album is started with setCount(1). An
                    // empty or null list leaves businessLicensePath unchanged.
                    if (photos != null && photos.isNotEmpty()) {
                        val file = photos[0].uri
                        // businessLicensePath is set only after the upload returns a result, so an
                        // empty upload result keeps the previous image and path.
                        uploadFile(file) {
                            businessLicensePath = it
                            Glide.with(this@CompAuthSubmitActivity).load(businessLicensePath).into(findViewById<ImageView>(R.id.img1))
                        }
                    }
                }

                // Cancelling the album leaves the path and the image as they were.
                override fun onCancel() {
                }
            })
        }
        // Same flow as the first slot, but the result goes to authCertificatePath and img2.
        RxBus.clicks(findViewById<ImageView>(R.id.img2)) {
            pickerPhoto(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    if (photos != null && photos.isNotEmpty()) {
                        val file = photos[0].uri
                        uploadFile(file) {
                            authCertificatePath = it
                            Glide.with(this@CompAuthSubmitActivity).load(authCertificatePath).into(findViewById<ImageView>(R.id.img2))
                        }
                    }
                }

                override fun onCancel() {
                }
            })
        }
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }
        // submitAuth validates the form and calls requestAuth only when every check passes.
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_submit)) {
            submitAuth()
        }

    }

    /**
     * Fills each input from the request. Both region texts are built by NameUtil.formatAddress
     * from the stored province, city and area, the same way the pickers build them after a choice.
     */
    private fun updateUI() {
        findViewById<AppCompatEditText>(R.id.et_name).setText(
                Editable.Factory.getInstance().newEditable(getRequest().name)
        )
        findViewById<AppCompatEditText>(R.id.et_code).setText(
                Editable.Factory.getInstance().newEditable(getRequest().unifiedCreditCode)
        )
        findViewById<AppCompatEditText>(R.id.et_address).setText(
                Editable.Factory.getInstance().newEditable(getRequest().registerAddress)
        )
        findViewById<AppCompatEditText>(R.id.et_address2).setText(
                Editable.Factory.getInstance().newEditable(getRequest().postalAddress)
        )
        findViewById<AppCompatEditText>(R.id.et_card_name).setText(
                Editable.Factory.getInstance().newEditable(getRequest().accountName)
        )
        findViewById<AppCompatEditText>(R.id.et_card).setText(
                Editable.Factory.getInstance().newEditable(getRequest().accountNumber)
        )
        findViewById<AppCompatEditText>(R.id.et_bank).setText(
                Editable.Factory.getInstance().newEditable(getRequest().openingBank)
        )
        findViewById<AppCompatTextView>(R.id.et_city).setText(
                NameUtil.formatAddress(
                        getRequest().registerProvince, getRequest().registerCity, getRequest().registerArea
                )
        )
        findViewById<AppCompatTextView>(R.id.et_city2).setText(
                NameUtil.formatAddress(
                        getRequest().postalProvince, getRequest().postalCity, getRequest().postalArea
                )
        )
        // Prefilling businessLicensePath and authCertificatePath from the request lets an unchanged
        // resubmission pass the image checks in submitAuth without a new upload.
        businessLicensePath = getRequest().businessLicense
        authCertificatePath = getRequest().authCertificate
        // The images load from the request's stored paths, the same values that were just copied
        // into the two path fields.
        Glide.with(this).load(getRequest().businessLicense).into(findViewById<ImageView>(R.id.img1))
        Glide.with(this).load(getRequest().authCertificate).into(findViewById<ImageView>(R.id.img2))

    }

    /**
     * The loader stays up until the city list callback returns. If data is null, the loader is
     * hidden but no picker is built, so the region fields cannot be picked on this screen.
     */
    private fun getCities() {
        isLoading(true)
        HttpUtils.getCities { data ->
            isLoading(false)
            data?.let {
                // Must fill the three lists before setPicker receives them below.
                initAddressPicker(it)
                addressPv1 = OptionsPickerBuilder(this,object :OnOptionsSelectListener{
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        //返回的分别是三个级别的选中位置
                        val province = provinceItems[options1].area
                        val city = cityItems[options1][option2].area
                        val area = areaItems[options1][option2][options3].area
                        getRequest().registerProvince = province
                        getRequest().registerCity = city
                        getRequest().registerArea = area
                        findViewById<AppCompatTextView>(R.id.et_city).setText(
                                NameUtil.formatAddress(province, city, area)
                        )
                    }

                }).setTitleText("请选择地区")
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK)
                        .setContentTextSize(20)
                        .build()
                // Both pickers share the same three lists. They differ only in which request
                // fields and which text view a choice writes.
                addressPv1?.setPicker(provinceItems,cityItems, areaItems)

                addressPv2 = OptionsPickerBuilder(this,object :OnOptionsSelectListener{
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        //返回的分别是三个级别的选中位置
                        val province = provinceItems[options1].area
                        val city = cityItems[options1][option2].area
                        val area = areaItems[options1][option2][options3].area
                        getRequest().postalProvince = province
                        getRequest().postalCity = city
                        getRequest().postalArea = area
                        findViewById<AppCompatTextView>(R.id.et_city2).setText(
                                NameUtil.formatAddress(province, city, area)
                        )
                    }

                }).setTitleText("请选择地区")
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK)
                        .setContentTextSize(20)
                        .build()
                addressPv2?.setPicker(provinceItems,cityItems, areaItems)

            }
        }

    }
    /**
     * Flattens the province tree into the three parallel lists. Provinces and cities are copied
     * into new Area objects that carry only code, area and point, while areas are added as they
     * are. Each call appends to the lists, so a second call would duplicate every entry.
     */
    internal fun initAddressPicker(data:List<Province>) {
        data.forEach {
            val cityItem = arrayListOf<Area>()
            val areaItem = arrayListOf<List<Area>>()
            it.childList.forEach { city ->
                cityItem.add(Area(code = city.code, area = city.area,point = city.point))
                val areaList = arrayListOf<Area>()
                city.childList.forEach { area ->
                    areaList.add(area)
                }
                // One area list per city, so the indexes of areaItem line up with those of
                // cityItem.
                areaItem.add(areaList)

            }
            // The province, its city list and its area list are added together, which keeps index
            // i in step across all three lists.
            provinceItems.add(
                    Area(code = it.code, area = it.area,point = it.point)
            )
            cityItems.add(cityItem)
            areaItems.add(areaItem)
        }
    }
    /**
     * Requests camera and storage permission and opens the album only if both are granted. On a
     * denial nothing happens and the callback is never called.
     */
    internal fun pickerPhoto(callback: SelectCallback) {
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        EasyPhotos.createAlbum(
                                this,
                                true,
                                false,
                                GlideEngine.getInstance()
                        )
                                .setFileProviderAuthority("com.zalralio.easyshipmentcargo.fileprovider")
                                .setCount(1)
                                .start(callback)
                    }
                }
    }

    /**
     * Checks run in screen order and return at the first failure with a prompt; text inputs also
     * get focus. The two region checks only test whether the text view shows something, not what
     * the request holds.
     */
    private fun submitAuth() {

        val name =
                findViewById<AppCompatEditText>(R.id.et_name).text.toString().trim()
        if (name.isEmpty()) {
            toast("请输入公司名称")
            findViewById<AppCompatEditText>(R.id.et_name).requestFocus()
            return
        }

        val code =
                findViewById<AppCompatEditText>(R.id.et_code).text.toString().trim()
        if (code.isEmpty()) {
            toast("请输入统一社会信用代码")
            findViewById<AppCompatEditText>(R.id.et_code).requestFocus()
            return
        }

        val tvCity =
                findViewById<AppCompatTextView>(R.id.et_city)
        if (tvCity.text.isEmpty()) {
            toast("请选择地区")
            return
        }

        // Like name and code, the address fields are trimmed before the empty check, as requestAuth
        // sends them trimmed.
        val address =
                findViewById<AppCompatEditText>(R.id.et_address).text.toString().trim()
        if (address.isEmpty()) {
            toast("请输入地址")
            findViewById<AppCompatEditText>(R.id.et_address).requestFocus()
            return
        }

        val tvCity2 =
                findViewById<AppCompatTextView>(R.id.et_city2)
        if (tvCity2.text.isEmpty()) {
            toast("请选择地区")
            return
        }

        val address2 =
                findViewById<AppCompatEditText>(R.id.et_address2).text.toString().trim()
        if (address2.isEmpty()) {
            toast("请输入地址")
            findViewById<AppCompatEditText>(R.id.et_address2).requestFocus()
            return
        }

        // A null path means no upload has finished and no image came with the request. An upload
        // that is still running counts as missing.
        if (businessLicensePath==null){
            toast("请上传营业执照副本")
            return
        }
        if (authCertificatePath==null){
            toast("请上传企业盖公章授权书")
            return
        }
        val cardName =
                findViewById<AppCompatEditText>(R.id.et_card_name).text.toString()
        if (cardName.isEmpty()) {
            toast("请输入开户名称")
            findViewById<AppCompatEditText>(R.id.et_card_name).requestFocus()
            return
        }

        val card =
                findViewById<AppCompatEditText>(R.id.et_card).text.toString()
        if (card.isEmpty()) {
            toast("请输入银行卡号")
            findViewById<AppCompatEditText>(R.id.et_card).requestFocus()
            return
        }

        val cardBank =
                findViewById<AppCompatEditText>(R.id.et_bank).text.toString()
        if (cardBank.isEmpty()) {
            toast("请输入开户行")
            findViewById<AppCompatEditText>(R.id.et_bank).requestFocus()
            return
        }

        // Reached only when every check above has passed.
        requestAuth()


    }

    /**
     * Copies the inputs into the same request object that the pickers have already filled with
     * region names, then posts it. The object keeps these values even if the post fails, so a
     * retry sends the latest input.
     */
    private fun requestAuth() {
        getRequest().name =
                findViewById<AppCompatEditText>(R.id.et_name).text.toString().trim()


        getRequest().unifiedCreditCode =
                findViewById<AppCompatEditText>(R.id.et_code).text.toString().trim()

        getRequest().registerAddress =
                findViewById<AppCompatEditText>(R.id.et_address).text.toString().trim()

        getRequest().postalAddress =
                findViewById<AppCompatEditText>(R.id.et_address2).text.toString().trim()
        getRequest().accountName =
                findViewById<AppCompatEditText>(R.id.et_card_name).text.toString().trim()

        getRequest().accountNumber =
                findViewById<AppCompatEditText>(R.id.et_card).text.toString().trim()

        getRequest().openingBank =
                findViewById<AppCompatEditText>(R.id.et_bank).text.toString().trim()

        getRequest().businessLicense=businessLicensePath
        getRequest().authCertificate=authCertificatePath
        isLoading(true)
        // On success, broadcasts with the actions finish and authFinish go out, the success screen
        // opens and this screen closes. On failure, only the loader is hidden and the form stays
        // open.
        HttpUtils.submitAuth(getRequest()) {
            isLoading(false)
            if (it) {
                var intent = Intent()
                intent.action = "finish"
                sendBroadcast(intent)
                var intent2 = Intent()
                intent2.action = "authFinish"
                sendBroadcast(intent2)
                ActivityUtils.startActivity(AuthSuccessActivity::class.java)
                finish()
            }
        }
    }


    /**
     * Uploads a single URI and passes the first returned path to onNext. An empty result only
     * hides the loader, and onNext is not called.
     */
    internal fun uploadFile(uri: Uri, onNext: (result: String) -> Unit) {
        isLoading(true)
        val files = arrayListOf<Uri>()
        files.add(uri)
        HttpUtils.uploadFileWithUri(this, files) {
            isLoading(false)
            if (it.isNotEmpty()) {
                onNext(it[0])
            }
        }
    }

    /**
     * Single accessor for the lazily loaded request. The first call reads it from the intent.
     */
    internal fun getRequest(): SubmitAuthRequest {
        return requestData
    }
}
