/*
 * Displays one goods entry, fetched by the id in the launching intent. A StatusManager switches
 * the scroll view between loading, error and content states. Each onResume fetches again, so
 * coming back to the screen reloads it. A non-null response is stored in data and shown by
 * updateUI; a null response shows the error view.
 */
package com.zalralio.easyshipmentcargo.owner_goods

import android.os.Bundle
import com.banzhi.statusmanager.StatusManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.GoodsDetailResponse
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.widget.EmptyView
import kotlinx.android.synthetic.main.activity_owner_goods_detail.*
import java.math.BigDecimal
import java.math.RoundingMode

class OwnerGoodsDetailActivity : BaseActivity() {
    companion object {
        const val KEY_ID = "key_id"
    }

    override var isDark = true
    /**
     * Read on first use; getLong gives 0 when the key is absent, and missing extras make the !!
     * throw.
     */
    private val id by lazy { intent.extras!!.getLong(KEY_ID) }
    private var helper: StatusManager? = null
    /**
     * Assigned only in the success callback, before updateUI reads it.
     */
    private lateinit var data: GoodsDetailResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_owner_goods_detail)
        iv_back.setOnClickListener { finish() }
        helper = StatusManager.Builder(this)
            .setContentView(scroll_view)
            .setEmptyView(EmptyView(this))
            .setErrorView(EmptyView(this))
            .build()
        helper?.init(this)
    }

    override fun onResume() {
        super.onResume()
        getOrderDetail()
    }

    private fun getOrderDetail() {
        helper?.showLoading()
        HttpUtils.getGoodsDetail(RequestWithId(id)) {
            if (it != null) {
                data = it
                updateUI()
                helper?.showContent()
            } else {
                helper?.showError()
            }
        }
    }

    private fun updateUI() {
        // Status codes 1 to 4 get labels; any other code leaves just the prefix.
        tv_status.text = "货盘状态：" + when (data.status) {
            1 -> "发布中"
            2 -> "已定船"
            3 -> "已取消"
            4 -> "已过期"
            else -> ""
        }
        tv_create_time.text = "发布时间：" + data.createTime
        tv_consignorAddress.text = data.consignorProvince + data.consignorCity + data.consignorArea + data.consignorAddress
        tv_consigneeAddress.text = data.consigneeProvince + data.consigneeCity + data.consigneeArea + data.consigneeAddress
        tv_date.text = data.shipmentDate + " ±" + data.shipmentErrorDays + "天"
        tv_name.text = data.goodsName
        // Rounded half-up to whole tonnes, so 12.5 shows 13; building from the string uses the
        // decimal text instead of a binary expansion.
        tv_weight.text = BigDecimal(data.goodsWeight.toString()).setScale(0, RoundingMode.HALF_UP).toString() + "吨"
        tv_invoice.text = when (data.invoiceType) {
            1 -> "增值税专用发票"
            2 -> "增值税普通发票"
            3 -> "不开票"
            else -> ""
        }
        // A flag of 1 shows the negotiable label; otherwise the price is rounded half-up to two
        // places, so 3.455 gives 3.46.
        tv_price.text = if (data.isPriceDiscuss == 1) "面议" else BigDecimal(data.freightPrice.toString()).setScale(2, RoundingMode.HALF_UP).toString() + "元/吨"
        tv_remark.text = data.remark
    }
}
