/*
 * Shows one freight posting in full and offers the follow-up action that fits its status. On
 * create, the layout's scroll view is wrapped in a status manager that starts out showing a
 * loading view. Every resume fetches the record by the id passed in the launch extras and fills
 * every field. A missing record switches to the empty view. Status 1 offers a withdraw action that
 * reloads on success, and statuses 2 and 3 open the publish screen to edit the same record again.
 */
package com.zalralio.easyshipmentcargo.land.freight

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentcargo.widget.YchToolbar
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.string

class FreightDetailActivity : BaseActivity() {
    /**
     * Built in initView, so it stays null until onCreate has run. The fetch callback then switches
     * it between the empty and the content view.
     */
    var helper: StatusManager? = null
    /**
     * Read once, on first use. It is null when the launch intent has no extras, and it is 0 when
     * extras exist but lack KEY_ID, since getLong falls back to 0.
     */
    private val id by lazy { intent.extras?.getLong(KEY_ID) }

    companion object {
        /**
         * Used both to read this screen's own id and to pass the record id on to
         * PublishFreightActivity.
         */
        const val KEY_ID = "key_id"
    }

    /**
     * Overrides the base activity's isDark flag for this screen.
     */
    override var isDark = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, which looks up the scroll view and toolbar by
        // id.
        setContentView(R.layout.activity_freight_detail)
        initView()
        initListener()
    }

    private fun initView() {
        helper = StatusManager.Builder(this)
            .setContentView(findViewById<NestedScrollView>(R.id.sl_info))
            .setLoadingView(SimpleLoadingView(this))
            .setEmptyView(EmptyDataView(this, "暂无货源详情"))
            .build()
        // The manager is initialised before showLoading, so the loading view covers the content
        // until the first fetch answers.
        helper?.init(this)
        helper?.showLoading()
    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume rather than onCreate means that coming back from
        // PublishFreightActivity after an edit shows the updated record.
        getTruckGoodsDetail()
    }

    fun getTruckGoodsDetail() {
        HttpUtils.getOrderTruckGoodsDetail(id) {
            // isLoading(false) is called before the null check, so it runs whether or not a record
            // came back.
            isLoading(false)
            // A null record switches to the empty view and skips every field below.
            it ?: run {
                helper?.showEmpty()
                return@getOrderTruckGoodsDetail
            }
            helper?.showContent()
            // Every reload first resets the reason line and the end button text and handler, since
            // a status change between loads would otherwise leave the previous status's reason,
            // label or action in place.
            findViewById<AppCompatTextView>(R.id.tv_reason).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_end).text = ""
            findViewById<AppCompatTextView>(R.id.tv_end).setOnClickListener(null)
            findViewById<AppCompatTextView>(R.id.tv_code).text =
                String.format(string(R.string.goods_number), it.orderTruckCode)
            findViewById<AppCompatTextView>(R.id.tv_status).text =
                String.format(string(R.string.goods_status), NameUtil.finalStatus(it?.finalStatus))
            findViewById<AppCompatTextView>(R.id.tv_auditApplyTime).text =
                String.format(string(R.string.audit_apply_time), it.auditApplyTime)
            findViewById<AppCompatTextView>(R.id.tv_businessType).text =
                NameUtil.businessTypeCode(it.businessTypeCode)
            // Picks the end action by status. 1 gets withdraw. 2 gets re-edit plus the failure
            // reason. 3 gets re-edit without a reason. Any other status keeps the blank text set
            // by the reset above.
            when (it.finalStatus) {
                1 ->
                    findViewById<AppCompatTextView>(R.id.tv_end).apply {
                        text = "撤回"
                        RxBus.clicks(this) { _ ->
                            HttpUtils.revokeOrderTruckGoods(it.id) { result ->
                                if (result) {
                                    // Only a successful withdraw triggers the reload, which then
                                    // shows the record's new status and action.
                                    isLoading(true)
                                    getTruckGoodsDetail()
                                }
                            }
                        }
                    }
                //审核失败
                2 -> {
                    // Only status 2 makes the reason line visible; for every other status it stays
                    // hidden by the reset.
                    findViewById<AppCompatTextView>(R.id.tv_reason).run {
                        visibility = View.VISIBLE
                        text = String.format(
                            string(R.string.order_truck_reason),
                            it.auditFailedReason
                        )
                    }
                    findViewById<AppCompatTextView>(R.id.tv_end).apply {
                        text = "重新编辑"
                        RxBus.clicks(this) { _ ->
                            val args = Bundle()
                            // The !! throws if the record came back without an id.
                            args.putLong(KEY_ID, it.id!!)
                            ActivityUtils.startActivity(args, PublishFreightActivity::class.java)
                        }
                    }
                }
                // Same re-edit action as status 2, but no failure reason is shown.
                3 ->
                    findViewById<AppCompatTextView>(R.id.tv_end).apply {
                        text = "重新编辑"
                        RxBus.clicks(this) { _ ->
                            val args = Bundle()
                            args.putLong(KEY_ID, it.id!!)
                            ActivityUtils.startActivity(args, PublishFreightActivity::class.java)
                        }
                    }
            }
            findViewById<AppCompatTextView>(R.id.tv_start_address).text =
                NameUtil.formatAddress(
                    it.consignorProvince, it.consignorCity,
                    it.consignorArea, it.consignorAddress
                )
            findViewById<AppCompatTextView>(R.id.tv_loading_limitdate).text =
                String.format(
                    string(R.string.loading_limitdate),
                    NameUtil.stringIsEmply(it.loadingLimitdate)
                )
            findViewById<AppCompatTextView>(R.id.tv_consignor_name).text = it.consignorName
            findViewById<AppCompatTextView>(R.id.tv_consignor_phone).text =
                NameUtil.stringIsEmply(it.consignorPhone)
            findViewById<AppCompatTextView>(R.id.tv_end_address).text = NameUtil.formatAddress(
                it.consigneeProvince, it.consigneeCity,
                it.consigneeArea, it.consigneeAddress
            )
            findViewById<AppCompatTextView>(R.id.tv_unloading_limitdate).text =
                String.format(
                    string(R.string.unloading_limitdate),
                    NameUtil.stringIsEmply(it.unloadingLimitdate)
                )
            findViewById<AppCompatTextView>(R.id.tv_consignee_name).text = it.consigneeName
            findViewById<AppCompatTextView>(R.id.tv_consignee_phone).text =
                NameUtil.stringIsEmply(it.consigneePhone)
            findViewById<AppCompatTextView>(R.id.tv_goods_info).text = StringBuilder()
                .append(it.goodsName)
                .append(" ")
                .append(
                    if (it.goodsWeight.isNullOrEmpty()) "${it.goodsVolume}方" else
                        "${it.goodsWeight}吨"
                ).toString()
            findViewById<AppCompatTextView>(R.id.tv_goods_freight).text =
                "${it.freightPrice}${NameUtil.freightPriceUnit(it.freightPriceUnit)}"
            // Null or empty values show "--" instead of a number with a unit.
            findViewById<AppCompatTextView>(R.id.tv_cargo_value).text =
                if (it.goodsPrice.isNullOrEmpty()) "--" else "${it.goodsPrice}元"
            findViewById<AppCompatTextView>(R.id.tv_distance).text =
                if (it.distance.isNullOrEmpty()) "--" else "${it.distance}公里"
            findViewById<AppCompatTextView>(R.id.tv_valid_time).text =
                "${it.validityTerm}小时"
            findViewById<AppCompatTextView>(R.id.tv_loading_way).text =
                NameUtil.loadType(it.loadType)
            // Each value is followed by a space, so entries "A" and "B" give "A B ". A null or
            // empty list falls through to the "--" branch.
            it.transportationList?.takeIf { it.isNotEmpty() }?.run {
                var vehicle = ""
                forEach {
                    vehicle += "${it.dictionarylValue} "
                }
                findViewById<AppCompatTextView>(R.id.tv_transportation_require).text = vehicle
            }
                ?: run {
                    findViewById<AppCompatTextView>(R.id.tv_transportation_require).text = "--"
                }
            val truckTypeList = it.truckTypeList
            val truckLengthList = it.truckLengthList
            // "--" appears only when both lists are null or empty. Otherwise all type values come
            // first, then all length values, each followed by a space.
            if (truckTypeList.isNullOrEmpty() && truckLengthList.isNullOrEmpty())
                findViewById<AppCompatTextView>(R.id.tv_vehicle_length).text = "--"
            else {
                var vehicleTypeLength = ""
                truckTypeList?.forEach {
                    vehicleTypeLength += "${it.dictionarylValue} "
                }
                truckLengthList?.forEach {
                    vehicleTypeLength += "${it.dictionarylValue} "
                }
                findViewById<AppCompatTextView>(R.id.tv_vehicle_length).text = vehicleTypeLength
            }
            findViewById<AppCompatTextView>(R.id.tv_quotation).text =
                if (it.isQuotation == null || it.isQuotation != 0) "是" else "否"
            findViewById<AppCompatTextView>(R.id.tv_infoFee).text =
                if (it.infoFee.isNullOrEmpty()) "--" else it.infoFee
            // A missing limit becomes "--", but the road-loss unit is still appended after it.
            findViewById<AppCompatTextView>(R.id.tv_roadLossLimit).text =
                StringBuilder()
                    .append(
                        if (it.roadLossLimit.isNullOrEmpty()) "--" else it.roadLossLimit
                    )
                    .append(NameUtil.roadLossTypeUnit(it.roadLossType)).toString()
            // The price-per-ton-or-cubic unit is appended whether or not a limit is present.
            findViewById<AppCompatTextView>(R.id.tv_quotationLimit).text =
                StringBuilder()
                    .append(
                        if (it.quotationLimit.isNullOrEmpty()) "--" else it.quotationLimit
                    )
                    .append("元/吨（方）")
                    .toString()
            findViewById<AppCompatTextView>(R.id.tv_isSplitOrder).text =
                if (it.isSplitOrder == null || it.isSplitOrder != 0) "是" else "否"
            findViewById<AppCompatTextView>(R.id.tv_isInsure).text =
                if (it.isInsure == null || it.isInsure != 0) "是" else "否"
            // Drivers are joined the same way as the vehicle requirements: each name is followed
            // by a space, and a null or empty list shows "--".
            it.driverList?.takeIf { it.isNotEmpty() }?.run {
                var driverName = ""
                forEach {
                    driverName += "${it.driverName} "
                }
                findViewById<AppCompatTextView>(R.id.tv_driver).text = driverName
            } ?: run { findViewById<AppCompatTextView>(R.id.tv_driver).text = "--" }
            // The click handler is registered on each reload and captures that load's record. If
            // the phone number is null, a tap does nothing.
            RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_consignor_phone)) { _ ->
                it.consignorPhone?.run {
                    NameUtil.callPhone(this@FreightDetailActivity, this)
                }

            }
            RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_consignee_phone)) { _ ->
                it.consigneePhone?.run {
                    NameUtil.callPhone(this@FreightDetailActivity, this)
                }
            }
        }
    }

    private fun initListener() {
        // The toolbar's back control closes this screen.
        findViewById<YchToolbar>(R.id.toolbar).setOnBackClickListener { finish() }
    }

}
