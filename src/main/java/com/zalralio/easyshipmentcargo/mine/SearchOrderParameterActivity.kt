/*
 * Lists cargo order ledger entries matching a search code, with paging, two status drop-down
 * filters and a separate filter screen for the time range. Every query goes through
 * getCargoOrderList, which writes the page number and search text into the shared request object
 * and reloads from the server. The status pops, the search actions and the filter screen's result
 * each change fields of that same request and then reload from page 1. So each filter stays in
 * force until something changes or clears it. The pops are built from listOrderType and
 * listInvoiceType, so those lists are filled before initPop runs.
 */
package com.zalralio.easyshipmentcargo.mine

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.adapter.FilterTypePopAdapter
import com.zalralio.easyshipmentcargo.mine.adapter.OrderParameterAdapter
import com.zalralio.easyshipmentcargo.model.CargoOrderRequest
import com.zalralio.easyshipmentcargo.model.CargoOrderResponse
import com.zalralio.easyshipmentcargo.model.FilterType
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentcargo.widget.YchToolbar
import com.zalralio.easyshipmentsupervise.util.RxBus

class SearchOrderParameterActivity:BaseActivity() {
    /**
     * Backing value for isDark; it starts as true and changes only through the setter.
     */
    private var darkFlag = true
    override var isDark: Boolean
        get() = darkFlag
        set(isDark) {
            darkFlag = isDark
        }
    private var helper: StatusManager? = null
    /**
     * Same list object the adapter was built with, so it is changed in place and never replaced.
     */
    private var list_data: MutableList<CargoOrderResponse.CargoOrder> = mutableListOf()
    private lateinit var mAdapter: OrderParameterAdapter
    /**
     * Total reported by the last response; -1 until one arrives, so a load-more before any reply
     * only stops the spinner (0 < -1 is false).
     */
    private var sum = -1
    /**
     * Single request reused for every call; pageNum, searchCode and all filter fields persist
     * across calls.
     */
    var request = CargoOrderRequest()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_order_parameter)
        initView()
        initListener()
    }
    private fun initView(){
        // The empty and error views use the same message text.
        helper = StatusManager.Builder(this)
            .setContentView(findViewById<RecyclerView>(R.id.list_order))
            .setEmptyView(EmptyDataView(this, "暂无台账"))
            .setErrorView(EmptyDataView(this, "暂无台账"))
            .build()
        helper?.init(this)
        mAdapter = OrderParameterAdapter(list_data)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bundle = Bundle()
                // The detail screen gets only the tapped order's id, read from list_data at the
                // tapped position.
                bundle.putLong("key_id", list_data[position].id)
                ActivityUtils.startActivity(bundle, OrderChargesDetailActivity::class.java)
            }
        })
        findViewById<RecyclerView>(R.id.list_order).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getCargoOrderList(1)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Example: 20 items loaded and sum 35 gives 20 / 10 + 1 = 3, so page 3 is
                // requested; once the count reaches sum, no request is made.
                if (mAdapter.getItemCount() < sum) {
                    // pages hold 10 items, request the next one
                    getCargoOrderList(mAdapter.getItemCount() / 10 + 1)
                } else {
                    // Without this the load-more spinner would stay visible when there is nothing
                    // left to fetch.
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }
            }
        })
        // Index 0 of both lists has a null status, so selecting it sends no flag for that filter;
        // clearType relies on this by resetting selection to 0.
        listOrderType.add(FilterType(null, "全部"))
        listOrderType.add(FilterType(1, "未付款"))
        listOrderType.add(FilterType(2, "部分付款"))
        listOrderType.add(FilterType(3, "已结清"))
        listInvoiceType.add(FilterType(null, "全部"))
        listInvoiceType.add(FilterType(1, "未开票"))
        listInvoiceType.add(FilterType(2, "开票审核中"))
        listInvoiceType.add(FilterType(3, "开票中"))
        listInvoiceType.add(FilterType(4, "已开票"))
        // Must come after the two lists are filled, since the pop adapters are built from them.
        initPop()
    }
    private fun initListener(){
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)){
            KeyboardUtils.hideSoftInput(findViewById<AppCompatEditText>(R.id.et_search))
            finish()
        }
        // This action and the toolbar search both drop the status filters before searching, but
        // keep the time filter set by the filter screen.
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_end)){
            isLoading(true)
            clearType()
            KeyboardUtils.hideSoftInput(findViewById<AppCompatEditText>(R.id.et_search))
            getCargoOrderList(1)
        }
        findViewById<YchToolbar>(R.id.toolbar).setOnSearchClickListener {
            isLoading(true)
            clearType()
            KeyboardUtils.hideSoftInput(findViewById<AppCompatEditText>(R.id.et_search))
            getCargoOrderList(1)
        }
        // The current request goes to the filter screen; its edited copy comes back in
        // onActivityResult.
        RxBus.clicks(findViewById<TextView>(R.id.tv_filter)){
            val bundle = Bundle()
            bundle.putSerializable("key_data", request)
            ActivityUtils.startActivityForResult(bundle,this,OrderParameterFilterActivity::class.java,OrderParameterFilterActivity.REQUEST_CODE)
        }
    }
    /**
     * Resets both status filters to the all entry, clearing the request flags, the header labels
     * and the pop highlights together so they stay in step.
     */
    private fun clearType(){
        request.payFlag = null
        request.settleFlag = null
        findViewById<TextView>(R.id.tv_pay_status).setText("支付状态")
        findViewById<TextView>(R.id.tv_invoice_status).setText("开票状态")
        adapterPay.select=0
        adapterInvoice.select=0
        adapterPay.notifyDataSetChanged()
        adapterInvoice.notifyDataSetChanged()
    }
    /**
     * Called for a fresh load with 1 and for paging with the next page number; only page 1
     * replaces the list.
     */
    fun getCargoOrderList(pageNum:Int){
        request.pageNum=pageNum
        // The search text is read again on every call, including load-more, so editing the box
        // without searching changes what later pages match.
        request.searchCode = findViewById<AppCompatEditText>(R.id.et_search).text.toString()
        HttpUtils.getCargoOrderLedgerList(request) {
            isLoading(false)
            // A null response shows the empty view even when earlier pages are already on screen.
            if (it == null) {
                helper?.showEmpty()
            } else {
                sum = it.total
                // An empty list on a later page changes nothing on screen; on page 1 it shows the
                // empty view.
                if (!it.list.isNullOrEmpty()) {
                    helper?.showContent()
                    if (pageNum == 1) {
                        list_data.clear()
                        // The filter bar and its shadow are made visible here, only after a first
                        // page with results.
                        findViewById<LinearLayoutCompat>(R.id.ll_filter).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_shadow).visibility = View.VISIBLE
                    }
                    list_data.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                } else if (pageNum == 1) {
                    helper?.showEmpty()
                }
            }
            // Both are finished on every reply so neither spinner is left running, whichever one
            // started the call.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
    }
    val listOrderType = mutableListOf<FilterType>()
    val listInvoiceType = mutableListOf<FilterType>()
    /**
     * Each pop is created once in initPop and reused on every open.
     */
    private lateinit var popPay:PopupWindow
    private lateinit var popInvoice:PopupWindow
    private lateinit var adapterPay: FilterTypePopAdapter
    private lateinit var adapterInvoice: FilterTypePopAdapter
    private fun initPop(){
        val viewPay = LayoutInflater.from(this).inflate(R.layout.rv_filter_pop, null, false)
        val viewInvoice = LayoutInflater.from(this).inflate(R.layout.rv_filter_pop, null, false)
        val rvPay = viewPay.findViewById<RecyclerView>(R.id.rv)
        val rvInvoice = viewInvoice.findViewById<RecyclerView>(R.id.rv)
        adapterPay = FilterTypePopAdapter(listOrderType)
        adapterPay.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Tapping the already selected entry does nothing, so no duplicate reload is sent.
                if(adapterPay.select!=position){
                    adapterPay.select=position
                    adapterPay.notifyDataSetChanged()
                    // The label comes from the tapped position; if NameUtil returns null or empty,
                    // the default header text is shown.
                    findViewById<TextView>(R.id.tv_pay_status).setText(NameUtil.formatPayStatus(
                        position
                    ).takeIf { !it.isNullOrEmpty() }?:"支付状态")
                    // Dismissing runs the dismiss listener, which restores the header's arrow and
                    // colour and hides the shadow.
                    popPay.dismiss()
                    // The flag is the status of the tapped entry, so the all entry sets it to
                    // null.
                    request.payFlag = listOrderType[position].status
                    isLoading(true)
                    getCargoOrderList(1)
                }
            }
        })
        rvPay.adapter = adapterPay
        adapterInvoice = FilterTypePopAdapter(listInvoiceType)
        adapterInvoice.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if(adapterInvoice.select!=position){
                    adapterInvoice.select=position
                    adapterInvoice.notifyDataSetChanged()
                    // Same flow as the pay pop: label from position with a default fallback,
                    // dismiss, set the flag, reload page 1.
                    findViewById<TextView>(R.id.tv_invoice_status).setText(NameUtil.formatSettleFlag(
                        position
                    ).takeIf { !it.isNullOrEmpty() } ?: "开票状态")
                    popInvoice.dismiss()
                    // The invoice choice is stored in settleFlag.
                    request.settleFlag = listInvoiceType[position].status
                    isLoading(true)
                    getCargoOrderList(1)
                }
            }
        })
        rvInvoice.adapter = adapterInvoice
        // The pop is full width and as tall as its list. Passing true makes it focusable, so a back
        // press closes it.
        popPay = PopupWindow(viewPay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popInvoice = PopupWindow(viewInvoice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Outside touches close the pop; it is also built as focusable.
        popPay.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popPay.isOutsideTouchable = true
        popPay.isTouchable = true
        popInvoice.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popInvoice.isOutsideTouchable = true
        popInvoice.isTouchable = true
        popPay.setOnDismissListener{
            // setCompoundDrawables uses the drawable's own bounds, so they are set first or the
            // icon would not show.
            val drawable = resources.getDrawable(R.mipmap.jt2)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_pay_status).setCompoundDrawables(null, null, drawable, null)
            findViewById<TextView>(R.id.tv_pay_status).setTextColor(getResources().getColor(R.color.colorTextGrey2))
            findViewById<View>(R.id.shadow).visibility = View.GONE
        }
        popInvoice.setOnDismissListener{
            val drawable = resources.getDrawable(R.mipmap.jt2)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_invoice_status).setCompoundDrawables(null, null, drawable, null)
            findViewById<TextView>(R.id.tv_invoice_status).setTextColor(getResources().getColor(R.color.colorTextGrey2))
            findViewById<View>(R.id.shadow).visibility = View.GONE
        }
        // Opening a pop swaps the arrow icon, highlights the label, shows the shadow and drops the
        // list below the filter bar; the dismiss listener above undoes the styling.
        RxBus.clicks(findViewById<TextView>(R.id.tv_pay_status)){
            val drawable = resources.getDrawable(R.mipmap.jt1)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_pay_status).setCompoundDrawables(null, null, drawable, null)
            popPay.showAsDropDown(findViewById<LinearLayoutCompat>(R.id.ll_filter))
            findViewById<TextView>(R.id.tv_pay_status).setTextColor(getResources().getColor(R.color.order_state))
            findViewById<View>(R.id.shadow).visibility = View.VISIBLE
        }
        RxBus.clicks(findViewById<TextView>(R.id.tv_invoice_status)){
            val drawable = resources.getDrawable(R.mipmap.jt1)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_invoice_status).setCompoundDrawables(null, null, drawable, null)
            popInvoice.showAsDropDown(findViewById<LinearLayoutCompat>(R.id.ll_filter))
            findViewById<TextView>(R.id.tv_invoice_status).setTextColor(getResources().getColor(R.color.order_state))
            findViewById<View>(R.id.shadow).visibility = View.VISIBLE
        }
    }

    /**
     * Applies only the time range fields from the filter screen's result and keeps the search code
     * and status flags already in the request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no extras is ignored, whatever its code.
        data?.extras?.let {
            if (requestCode == OrderParameterFilterActivity.REQUEST_CODE && resultCode == RESULT_OK) {
                // The extra is cast without a check.
                val filter = it.getSerializable("key_data") as CargoOrderRequest
                request.beginTime = filter.beginTime
                request.endTime = filter.endTime
                request.timeFlag = filter.timeFlag
                // Reloads from page 1 so the new time range replaces what is listed.
                isLoading(true)
                getCargoOrderList(1)
            }
        }
    }
}
