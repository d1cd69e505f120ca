/*
 * Shows the truck-side order ledger as a searchable, paged list with pull-to-refresh and
 * load-more. One shared CargoOrderRequest holds the search text, page number, pay and settle flags
 * chosen in two drop-down popups, and a time range returned by a separate filter screen. Every
 * change to these reloads page 1 through getCargoOrderList, which fills list_data and switches the
 * StatusManager between content and empty views. initView builds the adapters and popups that
 * clearType and the click handlers rely on, so it runs before initListener.
 */
package com.zalralio.easyshipmentcargo.land.mine

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.mine.adapter.TruckOrderParameterAdapter
import com.zalralio.easyshipmentcargo.mine.OrderChargesDetailActivity
import com.zalralio.easyshipmentcargo.mine.OrderParameterFilterActivity
import com.zalralio.easyshipmentcargo.mine.adapter.FilterTypePopAdapter
import com.zalralio.easyshipmentcargo.model.CargoOrderRequest
import com.zalralio.easyshipmentcargo.model.FilterType
import com.zalralio.easyshipmentcargo.model.TruckCargoOrderResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentsupervise.util.RxBus

import kotlinx.android.synthetic.main.activity_search_truck_order_parameter.*

class TruckSearchOrderParameterActivity : BaseActivity() {
    // Wraps list_order so it can be swapped for an empty view; the empty and error states use the
    // same view and label.
    private var helper: StatusManager? = null
    private lateinit var mAdapter: TruckOrderParameterAdapter
    private lateinit var popPay: PopupWindow
    private lateinit var popInvoice: PopupWindow

    override var isDark = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_truck_order_parameter)
        initView()
        initListener()
    }

    // The adapter holds this exact list, and getCargoOrderList changes it in place and then
    // notifies, so the list must never be reassigned.
    private var list_data =
        mutableListOf<TruckCargoOrderResponse.TruckCargoOrder>()

    // Total row count from the last reply. It is -1 until the first reply, so an early load-more
    // only stops the footer, because itemCount < -1 never holds.
    private var sum = -1
    private fun initView() {
        helper = StatusManager.Builder(this)
            .setContentView(list_order)
            .setEmptyView(EmptyDataView(this, "暂无台账"))
            .setErrorView(EmptyDataView(this, "暂无台账"))
            .build()
        helper?.init(this)
        mAdapter = TruckOrderParameterAdapter(list_data)
        // Child clicks on ll_call_phone reach the child listener only after the id is registered
        // here.
        mAdapter.addChildClickViewIds(R.id.ll_call_phone)
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val bundle = Bundle()
            // The tapped order's id keys the charge detail screen.
            bundle.putLong("key_id", list_data[i].id)
            ActivityUtils.startActivity(bundle, OrderChargesDetailActivity::class.java)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.ll_call_phone -> {
                    // An empty or null phone means no dial is attempted.
                    if (!TextUtils.isEmpty(list_data[i].driverPhone)) {
                        NameUtil.callPhone(
                            this@TruckSearchOrderParameterActivity,
                            list_data[i].driverPhone
                        )

                    }

                }
            }
        }
        list_order.adapter = mAdapter
        refresh.setOnRefreshListener {
            getCargoOrderList(1)
        }
        refresh.setOnLoadMoreListener {
            // Assumes pages of 10. With 20 rows and sum 35 the next page is 20/10+1 = 3; once
            // itemCount reaches sum, only the footer is finished.
            if (mAdapter.itemCount < sum) {
                getCargoOrderList(mAdapter.itemCount / 10 + 1)
            } else {
                refresh.finishLoadMore()
            }
        }
        // Index 0 of each list has a null status, so picking it clears that flag in the request.
        // Adapter select indexes match these list positions.
        listOrderType.add(FilterType(null, "全部"))
        listOrderType.add(FilterType(1, "未付款"))
        listOrderType.add(FilterType(2, "部分付款"))
        listOrderType.add(FilterType(3, "已结清"))
        listInvoiceType.add(FilterType(null, "全部"))
        listInvoiceType.add(FilterType(1, "未开票"))
        listInvoiceType.add(FilterType(2, "开票审核中"))
        listInvoiceType.add(FilterType(3, "开票中"))
        listInvoiceType.add(FilterType(4, "已开票"))
        initPop()
    }

    private fun initListener() {
        RxBus.clicks(iv_back) {
            KeyboardUtils.hideSoftInput(et_search)
            this@TruckSearchOrderParameterActivity.finish()

        }
        RxBus.clicks(tv_end) {
            // The button and the toolbar search behave the same: they clear the popup filters but
            // keep the time range, then reload page 1.
            isLoading(true)
            clearType()
            KeyboardUtils.hideSoftInput(et_search)
            getCargoOrderList(1)
        }
        toolbar.setOnSearchClickListener {
            isLoading(true)
            clearType()
            KeyboardUtils.hideSoftInput(et_search)
            getCargoOrderList(1)

        }
        RxBus.clicks(tv_filter) {
            val bundle = Bundle()
            // Passes the current request so the filter screen starts from it; only its time fields
            // are read back in onActivityResult.
            bundle.putSerializable("key_data", request)
            ActivityUtils.startActivityForResult(
                bundle,
                this,
                OrderParameterFilterActivity::class.java,
                OrderParameterFilterActivity.REQUEST_CODE
            )
        }
    }

    var request = CargoOrderRequest()

    // Resets only the pay and settle flags, their labels and the popup selection to index 0. Time
    // filters stay as they are.
    private fun clearType() {
        request.payFlag = null
        request.settleFlag = null
        tv_pay_status.text = "支付状态"
        tv_invoice_status.text = "开票状态"
        adapterPay.select = 0
        adapterInvoice.select = 0
    }

    // Writes the page and the current et_search text into the shared request on every call, so any
    // popup or filter change also uses whatever text is typed.
    fun getCargoOrderList(num: Int) {
        request.pageNum = num
        request.searchCode = et_search.text.toString()
        HttpUtils.getCargoOrderLedgerListForTruck(request) {
            isLoading(false)
            // A null reply shows the empty view whatever the page.
            if (it == null) {
                helper?.showEmpty()
            } else {
                sum = it.total
                if (it.list.isNullOrEmpty()) {
                    // An empty later page leaves the rows already loaded in place; only an empty
                    // page 1 shows the empty view.
                    if (num == 1) {
                        helper?.showEmpty()
                    }
                } else {
                    helper?.showContent()
                    // Page 1 replaces the data and reveals the filter bar and its shadow, which
                    // stay hidden until the first non-empty result.
                    if (num == 1) {
                        list_data.clear()
                        ll_filter.visibility = View.VISIBLE
                        view_shadow.visibility = View.VISIBLE
                    }
                    list_data.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both indicators are finished on every reply, because the same call serves refresh
            // and load-more.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }

    val listOrderType = mutableListOf<FilterType>()
    val listInvoiceType = mutableListOf<FilterType>()

    private lateinit var adapterPay: FilterTypePopAdapter
    private lateinit var adapterInvoice: FilterTypePopAdapter

    // Builds two popups from the same layout, each with its own adapter over its own status list.
    private fun initPop() {
        val viewPay =
            LayoutInflater.from(this).inflate(R.layout.rv_filter_pop, null, false)
        val viewInvoice =
            LayoutInflater.from(this).inflate(R.layout.rv_filter_pop, null, false)
        val rvPay = viewPay.findViewById<RecyclerView>(R.id.rv)
        val rvInvoice = viewInvoice.findViewById<RecyclerView>(R.id.rv)
        adapterPay = FilterTypePopAdapter(listOrderType)
        adapterPay.setOnItemClickListener { adapter, view, i ->
            if (adapterPay.select != i) {
                adapterPay.select = i
                adapterPay.notifyDataSetChanged()
                // Falls back to the placeholder label when NameUtil gives empty text for this
                // index.
                tv_pay_status.text =
                    if (TextUtils.isEmpty(NameUtil.formatPayStatus(i))) "支付状态" else NameUtil.formatPayStatus(
                        i
                    )
                popPay.dismiss()
                // The index 0 entry puts null here, which drops the pay filter.
                request.payFlag = listOrderType[i].status
                isLoading(true)
                getCargoOrderList(1)
            }
        }
        rvPay.adapter = adapterPay
        adapterInvoice = FilterTypePopAdapter(listInvoiceType)
        adapterInvoice.setOnItemClickListener { adapter, view, i ->
            if (adapterInvoice.select != i) {
                adapterInvoice.select = i
                adapterInvoice.notifyDataSetChanged()
                tv_invoice_status.text =
                    if (TextUtils.isEmpty(NameUtil.formatSettleFlag(i))) "开票状态" else NameUtil.formatSettleFlag(
                        i
                    )
                popInvoice.dismiss()
                request.settleFlag = listInvoiceType[i].status
                isLoading(true)
                getCargoOrderList(1)
            }
        }
        rvInvoice.adapter = adapterInvoice

        //设置宽、高、是否获取焦点
        popPay = PopupWindow(viewPay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        popInvoice =
            PopupWindow(viewInvoice, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        popPay.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popPay.isOutsideTouchable = true
        popPay.isTouchable = true

        popInvoice.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        //设置外部可点击
        popInvoice.isOutsideTouchable = true
        //设置可触摸popupwindow
        popInvoice.isTouchable = true
        // Runs however the popup closes: it restores the down arrow, the grey text and hides the
        // dimming shadow.
        popPay.setOnDismissListener {
            val img = resources.getDrawable(R.mipmap.jt2)
            img.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
            tv_pay_status.setCompoundDrawables(null, null, img, null)
            tv_pay_status.setTextColor(resources.getColor(R.color.colorTextGrey2))
            shadow.visibility = View.GONE
        }
        popInvoice.setOnDismissListener {
            val img = resources.getDrawable(R.mipmap.jt2)
            img.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
            tv_invoice_status.setCompoundDrawables(null, null, img, null)
            tv_invoice_status.setTextColor(resources.getColor(R.color.colorTextGrey2))
            shadow.visibility = View.GONE
        }
        //在按钮的点击事件中显示Popupwindow
        RxBus.clicks(tv_pay_status) {
            val img = resources.getDrawable(R.mipmap.jt1)
            img.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
            tv_pay_status.setCompoundDrawables(null, null, img, null)
            popPay.showAsDropDown(ll_filter)
            tv_pay_status.setTextColor(resources.getColor(R.color.order_state))
            shadow.visibility = View.VISIBLE
        }
        RxBus.clicks(tv_invoice_status) {
            val img = resources.getDrawable(R.mipmap.jt1)
            img.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
            tv_invoice_status.setCompoundDrawables(null, null, img, null)
            popInvoice.showAsDropDown(ll_filter)
            tv_invoice_status.setTextColor(resources.getColor(R.color.order_state))
            shadow.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing happens unless both the intent and its extras are present.
        data?.apply {
            extras?.apply {
                // Cancelled results are ignored.
                if (requestCode == OrderParameterFilterActivity.REQUEST_CODE && resultCode == RESULT_OK) {
                    // Copies only the time fields. The pay and settle flags, the search text and
                    // the popup selections carry over.
                    val filter = getSerializable("key_data") as CargoOrderRequest
                    request.apply {
                        beginTime = filter.beginTime
                        endTime = filter.endTime
                        timeFlag = filter.timeFlag
                    }
                    isLoading(true)
                    getCargoOrderList(1)
                }
            }
        }
    }
}
