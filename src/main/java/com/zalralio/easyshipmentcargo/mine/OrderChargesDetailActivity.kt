/*
 * Shows the charge details of one order, whose Long id is read from the launch extras. onCreate
 * sets the layout, then initView wraps the scroll view in a StatusManager, shows loading and
 * starts the fetch; initListener wires the back, order-detail and service-phone clicks.
 * getOrderChargesDetail fills every field from the response, chooses the invoice section by
 * settleFlag, and wires the invoice button, which calls getOrderChargesDetail again after a
 * successful request. The StatusManager moves from loading to either content or the empty view.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.order.OrderDetailActivity
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyView
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_order_charges_detail.*

class OrderChargesDetailActivity : BaseActivity() {

    override var isDark: Boolean = true

    private var helper: StatusManager? = null

    // Read on first use; the !! throws if the activity was started without extras, and getLong
    // gives 0 when the key is absent.
    private val id by lazy {
        intent.extras!!.getLong(KEY_ID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_charges_detail)
        initView()
        initListener()
    }

    private fun initView() {
        // Wraps scroll_view so helper can swap it for loading, empty or error views; both the
        // empty and the error slot use an EmptyView.
        helper = StatusManager.Builder(this)
            .setContentView(scroll_view)
            .setEmptyView(EmptyView(this))
            .setErrorView(EmptyView(this))
            .build()
        helper?.init(this)
        // Loading stays visible until getOrderChargesDetail's callback switches to content or
        // empty.
        helper?.showLoading()
        getOrderChargesDetail()
    }

    private fun initListener() {
        RxBus.clicks(iv_back) {
            finish()
        }
        RxBus.clicks(cl_order) {
            // Passes this screen's id on under the same KEY_ID key, so OrderDetailActivity reads
            // the same order.
            ActivityUtils.startActivity(Bundle().apply {
                putLong(KEY_ID, id)
            }, OrderDetailActivity::class.java)
        }
        RxBus.clicks(iv_end) {
            HttpUtils.getServiceTel { resp ->
                if (resp == null) return@getServiceTel
                // A null response ends silently; the toast appears only when a response arrives
                // without a number.
                if (resp.serviceTel == null) {
                    toast("暂无客服电话")
                } else {
                    NameUtil.callPhone(this, resp.serviceTel!!)
                }
            }
        }
    }

    private fun getOrderChargesDetail() {
        // A null response shows the empty view; otherwise every field is filled before showContent
        // is called.
        HttpUtils.getQueryCostDetail(RequestWithId(id)) { resp ->
            if (resp != null) {
                tv_id.text = resp.orderCode
                type_load.visibility = if (resp.supervisionFlag == 1) View.VISIBLE else View.GONE
                type_unload.visibility = if (resp.wholesaleFlag == 1) View.VISIBLE else View.GONE
                tv_order_status.text = if (CacheManager.getCurrentRole() == 1) NameUtil.formatOrderStatus(resp.status) else NameUtil.truckOrderStatus(resp.orderStatus)
                tv_pay_status.text = NameUtil.formatPayStatus(resp.payStatus)
                tv_payable_amount.text = "${resp.payableAmount}元"
                tv_already_payable_amount.text = "${resp.alreadyPayableAmount}元"
                tv_remain_amount.text = "${resp.remainAmount}元"
                // The completion time row shows only when payStatus is 3; otherwise the row is
                // hidden and its text set to "--".
                ll_complete_time.visibility = if (resp.payStatus == 3) View.VISIBLE else View.GONE
                tv_complete_time.text = if (resp.payStatus == 3) resp.completeTime else "--"
                tv_ship_amount.text = "${resp.shipAmount}元"
                tv_service_amount.text = "${resp.serviceAmount}元"
                tv_total_amount.text = "${resp.totalAmount}元"
                tv_settle_flag.text = NameUtil.formatSettleFlag(resp.settleFlag)
                // settleFlag 1 shows the apply button, 2 and 3 show the empty text in its place,
                // and 4 hides the apply area and shows the invoice amount and number; any other
                // value leaves these views as the layout or the previous load left them.
                when (resp.settleFlag) {
                    2 -> {
                        cl_apply_price.visibility = View.VISIBLE
                        ll_price_amount.visibility = View.GONE
                        ll_price_no.visibility = View.GONE
                        tv_empty.visibility = View.VISIBLE
                        tv_apply.visibility = View.GONE
                    }
                    3 -> {
                        cl_apply_price.visibility = View.VISIBLE
                        ll_price_amount.visibility = View.GONE
                        ll_price_no.visibility = View.GONE
                        tv_empty.visibility = View.VISIBLE
                        tv_apply.visibility = View.GONE
                    }
                    4 -> {
                        cl_apply_price.visibility = View.GONE
                        ll_price_amount.visibility = View.VISIBLE
                        ll_price_no.visibility = View.VISIBLE
                        tv_invoice_amount.text = "${resp.invoiceAmount}元"
                        tv_invoice_no.text = resp.invoiceNo
                    }
                    1 -> {
                        cl_apply_price.visibility = View.VISIBLE
                        ll_price_amount.visibility = View.GONE
                        ll_price_no.visibility = View.GONE
                        tv_empty.visibility = View.GONE
                        tv_apply.visibility = View.VISIBLE
                    }
                }
                // Registered inside the callback so the click handler checks the payStatus of this
                // particular response.
                RxBus.clicks(tv_apply) {
                    // An invoice can only be requested once the order is fully paid
                    if (resp.payStatus == 3) {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle("确定申请开票吗？")
                        // Confirming sends addInvoiceAudit for the same id; on success the whole
                        // detail is reloaded so settleFlag and the invoice section refresh, while
                        // a failure leaves the screen unchanged.
                        builder.setPositiveButton("确定") { dialog, which ->
                            HttpUtils.addInvoiceAudit(RequestWithId(id)) { success ->
                                if (success) {
                                    getOrderChargesDetail()
                                }
                            }
                        }
                        // The empty handler makes cancel just close the dialog.
                        builder.setNegativeButton("取消") { dialog, which ->

                        }
                        builder.create().show()
                    } else {
                        toast("请将订单费用结清后，再申请开票")
                    }
                }
                helper?.showContent()
            } else helper?.showEmpty()
        }
    }

    companion object {
        /**
         * Callers must put a Long under this key; it is read for this screen's id and reused when
         * opening OrderDetailActivity.
         */
        const val KEY_ID = "key_id"
    }
}
