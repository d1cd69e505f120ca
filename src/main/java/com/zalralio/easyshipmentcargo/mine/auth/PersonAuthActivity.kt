/*
 * Runs a personal identity verification form. It can prefill the form from an AuthInfoResponse
 * passed in the intent extras, loads a province–city–district tree to build a three-level region
 * picker, and lets the user pick and upload four photos. Each uploaded path is kept in a field and
 * shown with Glide. On submit it checks the inputs in a fixed order, then copies the text fields
 * and photo paths into the shared request and posts it. Region values reach the request from the
 * prefill or from the picker, and the picker exists only after the city list has loaded.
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
import com.zalralio.easyshipmentsupervise.util.RxBus.clicks
import com.zalralio.ychbase.app.toast

class PersonAuthActivity : BaseActivity() {

  private var addressPv: OptionsPickerView<Area>? = null

  /**
   * A single request object is reused for the whole screen. Its region fields are written early,
   * by updateUI or the picker callback, while the other fields are only filled in requestAuth just
   * before sending.
   */
  val request= SubmitAuthRequest().apply {
    authType  = 1
  }

  /**
   * Each of the four path fields holds either a prefilled value or the first path returned by the
   * latest successful upload, and null until then.
   */
  private var idCardFrontPath: String? = null

  private var idCardBackPath: String? = null

  private var idCardHoldingPath: String? = null

  private var bankCardPicPath: String? = null


  override var isDark: Boolean = true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_person_auth)
    // The extras value is force-cast to AuthInfoResponse, so KEY_DATA must hold that type. Prefill
    // runs before getCities, so a prefilled region stays in place until the user picks another
    // one.
    intent?.extras?.getSerializable(KEY_DATA)?.let {
      val data = it as AuthInfoResponse
      updateUI(data)
    }
    getCities()
    val addressTv = findViewById<AppCompatTextView>(R.id.et_city)
    addressTv.clicks {
      KeyboardUtils.hideSoftInput(this)
      addressPv?.show()
    }
    val btnSubmit = findViewById<AppCompatButton>(R.id.btn_submit)
    btnSubmit.clicks {
      submitAuth()
    }
    val img1 = findViewById<ImageView>(R.id.img1)
    img1.clicks {
      pickerPhoto(object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
          // The album is limited to one photo by setCount(1), so only photos[0] matters. A null or
          // empty result leaves the current image and path unchanged.
          if (photos.isNullOrEmpty()) return
          photos[0].uri.let { fileUri ->
            uploadFile(fileUri) { path ->
              idCardFrontPath = path
              // The path field and the image are updated only inside the upload callback. If the
              // upload returns no path, the old picture and path both remain.
              Glide.with(this@PersonAuthActivity)
                .load(idCardFrontPath)
                .into(findViewById<ImageView>(R.id.img1))
            }
          }
        }

        override fun onCancel() {
        }
      })
    }
    val img2 = findViewById<ImageView>(R.id.img2)
    img2.clicks {
      pickerPhoto(object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
          if (photos.isNullOrEmpty()) return
          photos[0].uri.let { fileUri ->
            uploadFile(fileUri) { path ->
              idCardBackPath = path
              Glide.with(this@PersonAuthActivity)
                .load(idCardBackPath)
                .into(findViewById<ImageView>(R.id.img2))
            }
          }
        }

        override fun onCancel() {
        }
      })
    }
    val img3 = findViewById<ImageView>(R.id.img3)
    img3.clicks {
      pickerPhoto(object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
          if (photos.isNullOrEmpty()) return
          photos[0].uri.let { fileUri ->
            uploadFile(fileUri) { path ->
              idCardHoldingPath = path
              Glide.with(this@PersonAuthActivity)
                .load(idCardHoldingPath)
                .into(findViewById<ImageView>(R.id.img3))
            }
          }
        }

        override fun onCancel() {
        }
      })
    }
    val img4 = findViewById<ImageView>(R.id.img4)
    img4.clicks {
      pickerPhoto(object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
          if (photos.isNullOrEmpty()) return
          photos[0].uri.let { fileUri ->
            uploadFile(fileUri) { path ->
              bankCardPicPath = path
              Glide.with(this@PersonAuthActivity)
                .load(bankCardPicPath)
                .into(findViewById<ImageView>(R.id.img4))
            }
          }
        }

        override fun onCancel() {
        }
      })
    }
    val ivBack = findViewById<AppCompatImageView>(R.id.iv_back)
    ivBack.clicks {
      finish()
    }
  }

  /**
   * Copies server data into the inputs and photo fields, so an already verified user can resubmit
   * without entering text or uploading the three required photos again.
   */
  private fun updateUI(data: AuthInfoResponse) {
    findViewById<AppCompatEditText>(R.id.et_id)
      .setText(Editable.Factory.getInstance().newEditable(data.identityCard))
    findViewById<AppCompatEditText>(R.id.et_name)
      .setText(Editable.Factory.getInstance().newEditable(data.name))
    findViewById<AppCompatEditText>(R.id.et_tel)
      .setText(Editable.Factory.getInstance().newEditable(data.contactPhone))
    findViewById<AppCompatEditText>(R.id.et_address)
      .setText(Editable.Factory.getInstance().newEditable(data.registerAddress))
    findViewById<AppCompatEditText>(R.id.et_card_name)
      .setText(Editable.Factory.getInstance().newEditable(data.accountName ?: ""))
    findViewById<AppCompatEditText>(R.id.et_card)
      .setText(Editable.Factory.getInstance().newEditable(data.accountNumber))
    findViewById<AppCompatEditText>(R.id.et_bank)
      .setText(Editable.Factory.getInstance().newEditable(data.openingBank))
    // Storing the region here keeps the request consistent with the region label even if the user
    // never opens the picker.
    request.registerProvince = data.registerProvince
    request.registerCity = data.registerCity
    request.registerArea = data.registerArea
    findViewById<AppCompatTextView>(R.id.et_city).apply {
      text = NameUtil.formatAddress(data.registerProvince, data.registerCity, data.registerArea)
    }
    idCardFrontPath = data.idCardFront
    idCardBackPath = data.idCardBack
    idCardHoldingPath = data.idCardHolding
    bankCardPicPath = data.bankCardPic
    Glide.with(this)
      .load(data.idCardFront)
      .into(findViewById<ImageView>(R.id.img1))
    Glide.with(this)
      .load(data.idCardBack)
      .into(findViewById<ImageView>(R.id.img2))
    Glide.with(this)
      .load(data.idCardHolding)
      .into(findViewById<ImageView>(R.id.img3))
    // The bank card picture is loaded only when present, while the three identity photos are
    // loaded without a null check.
    data.bankCardPic?.let {
      Glide.with(this)
        .load(data.bankCardPic)
        .into(findViewById<ImageView>(R.id.img4))
    }
  }

  private fun getCities() {
    // The loading state is cleared in the callback before the null check, so a failed request does
    // not leave the loading indicator showing.
    isLoading(true)
    HttpUtils.getCities {
      isLoading(false)
      if (it == null) {
        return@getCities
      }
      initAddressPicker(it)
      // The picker is built only after the city list arrives; until then, or if the request
      // returns null, addressPv stays null and tapping the region field does nothing.
      addressPv =
        OptionsPickerBuilder(
          this,
          OnOptionsSelectListener { options1, options2, options3, v ->
            val province = provinceItems[options1].area
            // The selected indexes address the parallel lists built by initAddressPicker. For
            // example, options (2, 0, 4) give provinceItems[2], cityItems[2][0] and
            // areaItems[2][0][4], and only their area values are stored.
            val city = cityItems[options1][options2].area
            val area = areaItems[options1][options2][options3].area
            request.registerProvince = province
            request.registerCity = city
            request.registerArea = area
            val addressTv = findViewById<AppCompatTextView>(R.id.et_city)
            addressTv.text = NameUtil.formatAddress(province, city, area)
          })
          .setTitleText("请选择地区")
          .setDividerColor(Color.BLACK)
          .setTextColorCenter(Color.BLACK)
          .setContentTextSize(20).build()
      // initAddressPicker must run before this call so the three lists are filled when they are
      // handed to the picker.
      addressPv?.setPicker(provinceItems, cityItems, areaItems)
    }
  }

  /**
   * These lists are index-aligned. cityItems[i] holds the cities of provinceItems[i], and
   * areaItems[i][j] holds the districts of city j in province i.
   */
  val provinceItems: MutableList<Area> = ArrayList()
  val cityItems: MutableList<List<Area>> = ArrayList()
  val areaItems: MutableList<List<List<Area>>> = ArrayList()

  /**
   * Appends to the lists without clearing them, so each call adds a full extra copy of the tree.
   * Here it runs once per successful getCities.
   */
  fun initAddressPicker(data: List<Province>) {
    for (p in data) {
      val provinceItem = Area(p.code, p.area, p.point)
      val cities = ArrayList<Area>()
      val areas: MutableList<List<Area>> = ArrayList()
      // Every city adds exactly one district list, even an empty one, so the district index stays
      // aligned with the city index.
      for (c in p.childList) {
        val cityItem = Area(c.code, c.area, c.point)
        cities.add(cityItem)
        val areaItem: MutableList<Area> = ArrayList()
        for (a in c.childList) {
          areaItem.add(a)
        }
        areas.add(areaItem)
      }
      provinceItems.add(provinceItem)
      cityItems.add(cities)
      areaItems.add(areas)
    }
  }

  // 选择照片
  fun pickerPhoto(callback: SelectCallback) {
    // The CAMERA and WRITE_EXTERNAL_STORAGE permissions are requested together. The emitted
    // boolean is true only when both are granted. Otherwise the album never opens, no message is
    // shown, and the callback is never called.
    RxPermissions(this)
      .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
      .subscribe {
        if (it) {
          EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
            .setFileProviderAuthority("com.zalralio.easyshipmentcargo.fileprovider")
            .setCount(1)
            .start(callback)
        }
      }
  }

  private fun submitAuth() {
    // The checks run top to bottom and stop at the first failure, so only one message is shown per
    // tap. They test the raw text, while requestAuth trims it before sending.
    if (findViewById<AppCompatEditText>(R.id.et_id).text.toString().isEmpty()) {
      "请输入身份证号".toast()
      findViewById<AppCompatEditText>(R.id.et_id).requestFocus()
      return
    }
    if (findViewById<AppCompatEditText>(R.id.et_name).text.toString().isEmpty()) {
      "请输入真实姓名".toast()
      findViewById<AppCompatEditText>(R.id.et_name).requestFocus()
      return
    }
    if (findViewById<AppCompatEditText>(R.id.et_tel).text.toString().isEmpty()) {
      "请输入手机号码".toast()
      findViewById<AppCompatEditText>(R.id.et_tel).requestFocus()
      return
    }
    // The region check reads the label text rather than the request fields. The label is set
    // together with those fields in updateUI and in the picker callback.
    if (findViewById<AppCompatTextView>(R.id.et_city).text.isEmpty()) {
      "请选择地区".toast()
      return
    }
    if (findViewById<AppCompatEditText>(R.id.et_address).text.toString().isEmpty()) {
      "请输入详细地址".toast()
      findViewById<AppCompatEditText>(R.id.et_address).requestFocus()
      return
    }
    // The three identity photos are required but bankCardPicPath, the bank card picture, is not
    // checked, so it may be sent as null.
    if (idCardFrontPath == null) {
      "请上传身份证正面照".toast()
      return
    }
    if (idCardBackPath == null) {
      "请上传身份证背面照".toast()
      return
    }
    if (idCardHoldingPath == null) {
      "请上传本人手持身份证照片".toast()
      return
    }
    if (findViewById<AppCompatEditText>(R.id.et_card_name).text.toString().isEmpty()) {
      "请输入开户名称".toast()
      findViewById<AppCompatEditText>(R.id.et_card_name).requestFocus()
      return
    }
    if (findViewById<AppCompatEditText>(R.id.et_card).text.toString().isEmpty()) {
      "请输入银行卡号".toast()
      findViewById<AppCompatEditText>(R.id.et_card).requestFocus()
      return
    }
    if (findViewById<AppCompatEditText>(R.id.et_bank).text.toString().isEmpty()) {
      "请输入开户行".toast()
      findViewById<AppCompatEditText>(R.id.et_bank).requestFocus()
      return
    }
    // requestAuth reads every input again from the views, so nothing checked here is cached.
    requestAuth()
  }

  fun uploadFile(uri: Uri, onNext: (String) -> Unit) {
    isLoading(true)
    // The upload helper takes a list, so the single URI is wrapped in a one-element list and only
    // the first returned path is used.
    val list = ArrayList<Uri>()
    list.add(uri)
    HttpUtils.uploadFileWithUri(this, list) {
      isLoading(false)
      // An empty result skips onNext, so the caller's path field and image stay as they were. The
      // loading state has already been cleared either way.
      if (it.isNotEmpty()) {
        onNext(it[0])
      }
    }
  }

  private fun requestAuth() {
    // Text values are trimmed here and written over the request. The region fields set earlier are
    // left untouched.
    request.identityCard = findViewById<AppCompatEditText>(R.id.et_id).text.toString().trim()
    request.name = findViewById<AppCompatEditText>(R.id.et_name).text.toString().trim()
    request.contactPhone = findViewById<AppCompatEditText>(R.id.et_tel).text.toString().trim()
    request.registerAddress = findViewById<AppCompatEditText>(R.id.et_address).text.toString().trim()
    request.accountName = findViewById<AppCompatEditText>(R.id.et_card_name).text.toString().trim()
    request.accountNumber = findViewById<AppCompatEditText>(R.id.et_card).text.toString().trim()
    request.openingBank = findViewById<AppCompatEditText>(R.id.et_bank).text.toString().trim()
    // bankCardPicPath may still be null at this point because submitAuth does not require it.
    request.idCardFront = idCardFrontPath
    request.idCardBack = idCardBackPath
    request.idCardHolding = idCardHoldingPath
    request.bankCardPic = bankCardPicPath
    isLoading(true)
    HttpUtils.submitAuth(request) {
      isLoading(false)
      // On success an "authFinish" broadcast is sent, the success screen opens, and this screen
      // finishes. On failure only the loading state is cleared and the form stays as it is.
      if (it) {
        sendBroadcast(Intent().apply {
          action = "authFinish"
        })
        ActivityUtils.startActivity(AuthSuccessActivity::class.java)
        finish()
      }
    }
  }

  companion object {
    /**
     * Extras key for the AuthInfoResponse that onCreate reads to prefill the form.
     */
    const val KEY_DATA = "key_data"
  }
}
