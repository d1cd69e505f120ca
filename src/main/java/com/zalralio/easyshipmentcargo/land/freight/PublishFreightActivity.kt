/*
 * Runs a two-page form for publishing or editing a freight listing: a basic-info page and an
 * other-info page that share one container. The activity holds a single `request` that is filled
 * before the pages are built, either from a saved draft when no id is passed or from the server
 * detail of an existing listing. `initFragment` must run before `changePage`, because it fills the
 * `fragments` list that paging indexes into. `current` tracks the visible page; back goes one page
 * earlier or, on the first page, asks before leaving.
 */
package com.zalralio.easyshipmentcargo.land.freight

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.freight.fragment.FreightBaseInfoFragment
import com.zalralio.easyshipmentcargo.land.freight.fragment.FreightOtherInfoFragment
import com.zalralio.easyshipmentcargo.model.AddOrderTruckGoodsRequest
import com.zalralio.easyshipmentcargo.model.DriverList
import com.zalralio.easyshipmentcargo.util.DBHelper
import com.zalralio.easyshipmentsupervise.util.RxBus.clicks
import kotlinx.android.synthetic.main.activity_publish_freight.*

class PublishFreightActivity : BaseActivity() {
  companion object {
    const val KEY_ID = "key_id"
  }

  // Null only when the intent has no extras at all; extras without `KEY_ID` give 0L, which takes
  // the detail-loading path.
  val id: Long? by lazy {
    intent.extras?.getLong(KEY_ID)
  }
  // Index into `fragments`, so only 0 or 1 are valid.
  var current = 0
  override var isDark = true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_publish_freight)
    LogUtils.d(id)
    if (id == null) {
      // A draft replaces the whole request; with no draft the empty default request is kept.
      DBHelper.getFreight()?.let { request = it }
      initFragment()
    } else getTruckGoodsDetail()

    initListener()
  }

  private fun initFragment() {
    fragments.add(FreightBaseInfoFragment.newInstance())
    fragments.add(FreightOtherInfoFragment.newInstance())
    // Both pages are added once and the second is hidden, so paging only toggles visibility and
    // each page keeps its state.
    supportFragmentManager.beginTransaction().add(R.id.container, fragments[0])
      .add(R.id.container, fragments[1]).hide(fragments[1]).commit()
  }

  private fun initListener() {
    toolbar.setOnBackClickListener {
      // Only the first page asks before closing; "leave now" finishes and "keep editing" just
      // dismisses the dialog.
      if (current == 0)
        AlertDialog.Builder(this)
          .setMessage("还有信息未保存，是否离开当前页？")
          .setNegativeButton("立即离开") { _, _ -> finish() }
          .setPositiveButton("继续编辑", null)
          .show()
      else
        changePage(current - 1)
    }

    tv_end clicks  {
      // Saves the current request as a draft before closing, so the next new publish can restore
      // it; a draft is a new freight, so it keeps no id of an edited one.
      DBHelper.saveFreight(request.also { it.id = null })
      finish()
    }
  }

  // For example, from page 0 with i = 1 the new page slides in from the right, fragments[0] is
  // hidden, fragments[1] is shown and current becomes 1.
  fun changePage(i: Int) {
    KeyboardUtils.hideSoftInput(this)
    // With the same index nothing is swapped, but the keyboard is still hidden and the title
    // refreshed.
    if (current != i) {
      val ft = supportFragmentManager.beginTransaction()
      if (i > current)
        ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
      else
        ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
      ft.hide(fragments[current]).show(fragments[i]).commit()
      current = i
    }
    toolbar.setTitle(if (current == 0) "发布货源-基本信息" else "发布货源-其他信息")
  }

  // Later steps change this object's fields rather than replacing it, except a draft restore,
  // which swaps the whole instance.
  var request = AddOrderTruckGoodsRequest()
  private val fragments = mutableListOf<Fragment>()

  private fun getTruckGoodsDetail() {
    // `isLoading(false)` runs before the null check, so it also runs when the detail is missing;
    // in that case no pages are built.
    HttpUtils.getOrderTruckGoodsDetail(id) {
      isLoading(false)
      it ?: return@getOrderTruckGoodsDetail
      it.let {
        // Listed fields are copied onto the existing request; any other field keeps its default
        // value.
        request.id = it.id
        request.consignorProvince = it.consignorProvince
        request.consignorCity = it.consignorCity
        request.consignorArea = it.consignorArea
        request.consignorAddress = it.consignorAddress
        request.consignorName = it.consignorName
        request.consignorPhone = it.consignorPhone
        request.consigneeProvince = it.consigneeProvince
        request.consigneeCity = it.consigneeCity
        request.consigneeArea = it.consigneeArea
        request.consigneeAddress = it.consigneeAddress
        request.consigneeName = it.consigneeName
        request.consigneePhone = it.consigneePhone
        request.loadingLimitdate = it.loadingLimitdate
        request.unloadingLimitdate = it.unloadingLimitdate
        request.businessType = it.businessType
        request.businessTypeCode = it.businessTypeCode
        request.goodsWeight = it.goodsWeight
        request.goodsVolume = it.goodsVolume
        request.goodsPrice = it.goodsPrice
        request.goodsName = it.goodsName
        request.goodsCategory = it.goodsCategory
        request.goodsCategoryCode = it.goodsCategoryCode
        request.freightPrice = it.freightPrice
        request.freightPriceUnit = it.freightPriceUnit
        request.distance = it.distance
        request.validityTerm = it.validityTerm
        request.loadType = it.loadType
        request.isQuotation = it.isQuotation
        request.quotationLimit = it.quotationLimit
        request.roadLossType = it.roadLossType
        request.roadLossLimit = it.roadLossLimit
        request.infoFee = it.infoFee
        request.isSplitOrder = it.isSplitOrder
        request.isInsure = it.isInsure
        request.transportationList = it.transportationList
        request.truckTypeList = it.truckTypeList
        request.truckLengthList = it.truckLengthList
        // Only replace the driver list when the response carries drivers
        it.driverList?.takeIf { drivers -> drivers.isNotEmpty() }?.let {
          // Each driver is rebuilt from only its id and name.
          val list = mutableListOf<DriverList>()
          it.forEach {
            list.add(DriverList(it.driverId, it.driverName))
          }
          request.driverList = list
        }
      }
      // Pages are created only after the request holds the loaded detail.
      initFragment()
    }
  }
}
