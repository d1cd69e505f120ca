/*
 * Shows the details of one charge record whose Long id arrives in the launching Intent extras.
 * onCreate inflates the layout, then initView wraps the scroll view in a StatusManager, shows
 * loading and requests the detail from HttpUtils. The callback fills the text views, wires the
 * voucher and order rows, and switches to content, or to the empty view when the response is null.
 * The current role from CacheManager decides which code is shown and which detail screen the order
 * row opens. initListener wires the back button and a service phone call.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView

import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.waybill.WaybillDetailActivity
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.order.OrderDetailActivity
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyView
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.string
import com.zalralio.ychbase.app.toast

/**
 * 记账单详情页面
 */
class AccruedChargeDetailActivity : BaseActivity() {
    companion object {
        /**
         * Extras key callers must set to a Long; the id is read lazily on first use.
         */
        const val KEY_ID = "key_id"
    }

    private val id: Long by lazy {
        // Throws through !! if the activity starts with no extras at all; extras present without
        // this key give 0 from getLong.
        intent.extras!!.getLong(KEY_ID)
    }
    /**
     * Stays null until initView builds it, so every use goes through safe calls.
     */
    private var helper: StatusManager? = null

    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accrued_charge_detail)
        initView()
        initListener()
    }

    private fun initView() {
        helper = StatusManager.Builder(this)
            .setContentView(findViewById<NestedScrollView>(R.id.scroll_view))
            .setEmptyView(EmptyView(this))
            .setErrorView(EmptyView(this))
            .build()
        helper?.init(this)
        helper?.showLoading()
        // Runs only after the helper exists and shows loading, so the callback's showContent or
        // showEmpty replaces that loading state.
        getAccruedChargeDetail()
    }

    /**
     * 查询付款单详情
     */
    private fun getAccruedChargeDetail() {
        HttpUtils.getPayableOrderBillCostDetail(RequestWithId(id)) { response ->
            if (response != null) {
                findViewById<TextView>(R.id.tv_id).text = String.format(string(R.string.charge_number), response.costCode)
                findViewById<TextView>(R.id.tv_pay_status).text = NameUtil.formatPayBillStatus(response.payStatus)
                findViewById<TextView>(R.id.tv_amount).text = "¥" + response.amount
                // Role 1 gets the order label and orderCode on the next line; any other role gets
                // the waybill label and orderTruckCode, and the same test picks the screen opened
                // from the order row.
                findViewById<TextView>(R.id.tv_code_name).text = if (CacheManager.getCurrentRole() == 1) "订单编号" else "运单号"
                findViewById<TextView>(R.id.tv_order_code).text = if (CacheManager.getCurrentRole() == 1) response.orderCode else response.orderTruckCode
                findViewById<TextView>(R.id.tv_date).text = response.orderTime
                findViewById<TextView>(R.id.tv_fee_name).text = response.feeName
                findViewById<TextView>(R.id.tv_cost_amount).text = "${response.costAmount}元"
                findViewById<TextView>(R.id.tv_service_amount).text = "${response.serviceAmount}元"
                findViewById<TextView>(R.id.tv_cust_name).text = response.custName
                findViewById<TextView>(R.id.tv_cost_time).text = response.costTime
                // The pay time row is hidden when payStatus is 0 and shown for any other status;
                // its text is only set when payTime is non-null.
                findViewById<LinearLayoutCompat>(R.id.ll_pay_time).visibility = if (response.payStatus == 0) View.GONE else View.VISIBLE
                if (response.payTime != null) {
                    findViewById<TextView>(R.id.tv_pay_time).text = response.payTime
                }
                findViewById<TextView>(R.id.tv_remark).text = if (response.remark.isNullOrEmpty()) "无" else response.remark
                // The listener is bound inside the callback, so taps before the response arrives
                // do nothing, and an empty voucherPic opens nothing.
                RxBus.clicks(findViewById<LinearLayoutCompat>(R.id.ll_voucher_pic)) {
                    if (!response.voucherPic.isNullOrEmpty()) {
                        ActivityUtils.startActivity(
                            bundleOf(Pair("key_data", response.voucherPic)),
                            ShowPicActivity::class.java
                        )
                    }
                }
                RxBus.clicks(findViewById<LinearLayoutCompat>(R.id.ll_order)) {
                    if (CacheManager.getCurrentRole() == 1) {
                        ActivityUtils.startActivity(bundleOf(Pair("key_id", response.orderId)), OrderDetailActivity::class.java)
                    } else {
                        // Both screens get the same orderId, but order detail reads it under
                        // "key_id" and waybill detail under "order_id".
                        ActivityUtils.startActivity(bundleOf(Pair("order_id", response.orderId)), WaybillDetailActivity::class.java)
                    }
                }
                helper?.showContent()
            } else {
                helper?.showEmpty()
            }
        }
    }

    private fun initListener() {
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_end)) {
            HttpUtils.getServiceTel {
                // A null response is dropped silently; only a response without serviceTel shows
                // the toast.
                if (it == null) return@getServiceTel
                if (it.serviceTel == null) {
                    toast("暂无客服电话")
                } else {
                    NameUtil.callPhone(this, it.serviceTel!!)
                }
            }
        }
    }
}
