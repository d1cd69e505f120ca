/*
 * Displays a searchable, paged list of truck accrued-charge records and lets the user narrow it by
 * pay-status tab, search text and a separate filter screen. The tab listener, search triggers,
 * refresh and load-more handlers and the filter result all edit the one shared `request` and then
 * call `getPayableOrderBillList`, which fills `list_data`. That method also stores the reported
 * total in `sum` and switches the status manager between the list and the empty view. `list_data`
 * is the same list the adapter holds, so changing it and then notifying the adapter redraws the
 * rows.
 */
package com.zalralio.easyshipmentcargo.land.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.mine.adapter.TruckAccruedChargeAdapter
import com.zalralio.easyshipmentcargo.land.waybill.WaybillDetailActivity
import com.zalralio.easyshipmentcargo.mine.AccruedChargeDetailActivity
import com.zalralio.easyshipmentcargo.mine.AccruedChargeFilterActivity
import com.zalralio.easyshipmentcargo.model.AccruedChargeRequest
import com.zalralio.easyshipmentcargo.model.TruckAccruedChargeResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_truck_search_accrued_charge.*

class TruckSearchAccruedChargeActivity : BaseActivity() {

    // Wraps `list_order` so that the list can be swapped for an empty view; it is built in
    // `initView`.
    private  var helper : StatusManager? = null // 状态管理
    private lateinit var mAdapter : TruckAccruedChargeAdapter  // 陆运订单适配器

    override var isDark: Boolean = true

    // The adapter holds this same list, so it is cleared and appended in place and never
    // reassigned.
    private var list_data = mutableListOf<TruckAccruedChargeResponse.TruckAccruedCharge>() // 陆运订单
    // Stays -1 until the first response arrives, so a load-more before then sees `itemCount < -1`
    // as false and only stops the spinner.
    private var sum = -1 // 订单总数
    private var request = AccruedChargeRequest()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_truck_search_accrued_charge)
        initView()
        initListener()
    }


    /**
     * 布局初始化
     */
    private fun initView() {
        // The same empty-data view type is used for both the empty state and the error state.
        helper = StatusManager.Builder(this).run {
            setContentView(list_order)
            setEmptyView(EmptyDataView(this@TruckSearchAccruedChargeActivity, "暂无订单"))
            setErrorView(EmptyDataView(this@TruckSearchAccruedChargeActivity, "暂无订单"))
        }.build()
        helper?.init(this)

        tab.tabMode = TabLayout.MODE_FIXED
        //设置底部分割线的宽度 是否完成填充
        tab.isTabIndicatorFullWidth = false
        /*
          setTabTextColors  	（未选中颜色，选中颜色）
          setSelectedTabIndicatorColor 	  下划线颜色
       */
        tab.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#333333"))
        tab.setSelectedTabIndicatorColor(Color.parseColor("#F16700"))

        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 means all statuses and sends a null `payStatus`. Any other tab sends its
                // position minus one, so tab 2 gives `payStatus` 1.
                if(tab!!.position-1 != -1){
                    request.payStatus = tab.position - 1
                }else{
                    request.payStatus = null
                }
                // Changing the tab always reloads from page 1, which replaces the list.
                getPayableOrderBillList(1)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        mAdapter = TruckAccruedChargeAdapter(list_data)
        mAdapter.run {
            addChildClickViewIds(R.id.tv_see_detail,R.id.ll_call_phone)
            setOnItemClickListener { adapter, view, position ->
                val bundle = Bundle()
                // A tap on the row opens the charge detail by record id, while the two child views
                // have their own actions below.
                bundle.putLong("key_id",list_data[position].id)
                ActivityUtils.startActivity(bundle, AccruedChargeDetailActivity::class.java)
            }
            setOnItemChildClickListener { adapter, view, position ->
                when(view.id){
                    R.id.tv_see_detail ->{
                        val bundle = Bundle()
                        bundle.putLong("order_id",list_data[position].orderId)
                        ActivityUtils.startActivity(bundle, WaybillDetailActivity::class.java)
                    }
                    R.id.ll_call_phone ->{
                        // Dials only when the record has a phone number; otherwise the tap does
                        // nothing.
                        if(!list_data[position].driverPhone.isNullOrEmpty()){
                            NameUtil.callPhone(this@TruckSearchAccruedChargeActivity,list_data[position].driverPhone)
                        }
                    }
                }
            }
        }


        list_order.adapter = mAdapter
        refresh.run {
            setOnRefreshListener {
                getPayableOrderBillList(1)
            }
            setOnLoadMoreListener {
                // The next page is worked out from 10 rows per page, so 20 loaded rows request
                // page 3 (20/10+1).
                if(mAdapter.itemCount < sum){
                    getPayableOrderBillList(mAdapter.itemCount/10+1)
                }else{
                    refresh.finishLoadMore()
                }
            }
        }

    }


    /**
     * 点击事件
     */
    private fun initListener() {
        RxBus.clicks(iv_back){
            KeyboardUtils.hideSoftInput(et_search)
            finish()
        }
        RxBus.clicks(tv_end){
            isLoading(true)
            //关闭键盘
            KeyboardUtils.hideSoftInput(et_search)
            // Moving the tab back to "all" does not fire onTabSelected, so payStatus is cleared
            // here to match it before page 1 is requested.
            tab.setScrollPosition(0, 0F, true)
            // Search keeps the filter-screen time range and clears only the pay status.
            request.payStatus = null
            getPayableOrderBillList(1)
        }
        toolbar.setOnSearchClickListener {
            isLoading(true)
            //关闭键盘
            KeyboardUtils.hideSoftInput(et_search)
            tab.setScrollPosition(0, 0F, true)
            request.payStatus = null
            getPayableOrderBillList(1)
        }
        RxBus.clicks(tv_filter){
            val bundle = Bundle()
            // Sends the current request so the filter screen can start from the values in use now.
            bundle.putSerializable("key_data",request)
            ActivityUtils.startActivityForResult(bundle,this,AccruedChargeFilterActivity::class.java,AccruedChargeFilterActivity.REQUEST_CODE)
        }

    }

    

    // Writes the page number and the search box text into the shared request on every call, so
    // refresh and load-more always use the text currently in the box. A null response shows the
    // empty view. Otherwise `sum` takes the reported total, and page 1 clears the old rows and
    // reveals the tab bar before new rows are added.
    private fun getPayableOrderBillList(pageNum : Int){
        request.pageNum = pageNum
        request.searchCode = et_search.text.toString()
        HttpUtils.getPayableOrderBillListForTruck(request) {
            isLoading(false)
            if(it == null){
                helper?.showEmpty()
            }else{
                sum = it.total
                if(!it.list.isNullOrEmpty()){
                    helper?.showContent()
                    if(pageNum == 1){
                        list_data.clear()
                        ll_tab.visibility = View.VISIBLE
                    }
                    list_data.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                }else if(pageNum == 1){
                    helper?.showEmpty()
                }
            }
            // Both indicators are stopped after every response, because either a pull-to-refresh
            // or a load-more may have started this request.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(data != null){
            val bundle = data.extras
            if(bundle != null){
                if(requestCode == AccruedChargeFilterActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK){
                    // Only the three time fields are copied from the result, so pay status, search
                    // code and page survive until the reload sets them again.
                    request.apply {
                        val filter = bundle.getSerializable("key_data") as AccruedChargeRequest
                        beginTime = filter.beginTime
                        endTime = filter.endTime
                        timeFlag = filter.timeFlag
                    }
                    // Reloads from page 1 so the list matches the new time range.
                    getPayableOrderBillList(1)
                }
            }
        }
    }
}
