/*
 * Searches accrued charge records and shows them in a paged, pull-to-refresh list. The tabs, the
 * search box and a filter screen all write into one shared AccruedChargeRequest, and each change
 * reloads page 1 through getPayableOrderBillList. That method fetches through HttpUtils, merges
 * the rows into list_data behind the adapter, and has StatusManager switch between the list and
 * the empty view. Tapping a row opens the charge detail by costId, and tapping its check-order
 * view opens the order detail by orderId.
 */
package com.zalralio.easyshipmentcargo.mine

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
import com.zalralio.easyshipmentcargo.mine.adapter.AccruedChargeAdapter
import com.zalralio.easyshipmentcargo.model.AccruedChargeRequest
import com.zalralio.easyshipmentcargo.model.AccruedChargeResponse
import com.zalralio.easyshipmentcargo.order.OrderDetailActivity
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_search_accrued_charge.*

class SearchAccruedChargeActivity : BaseActivity() {

    override var isDark = true



    // The adapter is built on this same list, so it is changed in place and each change is
    // followed by notifyDataSetChanged.
    private var list_data = mutableListOf<AccruedChargeResponse.AccruedCharge>()
    private lateinit var mAdapter: AccruedChargeAdapter
    private var helper: StatusManager? = null
    // Total record count from the last response. At -1 the load-more check fails, so load-more
    // just stops until a response arrives.
    private var sum = -1

    // Kept for the life of the screen, so payStatus and the filter dates stay in effect until
    // something overwrites them.
    private var request = AccruedChargeRequest()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_accrued_charge)
        initView()
        initListener()
    }

    private fun initView() {
        helper = StatusManager.Builder(this)
            .setContentView(list_order)
            .setEmptyView(EmptyDataView(this, "暂无订单"))
            .setErrorView(EmptyDataView(this, "暂无订单"))
            .build()
        helper?.init(this)

        tab.let {
            it.tabMode = TabLayout.MODE_FIXED
            it.isTabIndicatorFullWidth = false
            //设置 未选中的Tab Text的颜色、选中的Tab Text的颜色
            it.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#333333"))
            //设置 指示器的颜色
            it.setSelectedTabIndicatorColor(Color.parseColor("#F16700"))
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(p0: TabLayout.Tab) {
                    // Tab positions are shifted by one: tab 0 sends no status (null), and tab 2
                    // sends payStatus 1.
                    if (p0.position - 1 != -1) {
                        request.payStatus = p0.position - 1
                    } else {
                        request.payStatus = null
                    }
                    getPayableOrderBillList(1)
                }

                override fun onTabReselected(p0: TabLayout.Tab?) {
                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {
                }

            })
        }

        // Both click handlers use the adapter position directly as the index into list_data.
        mAdapter = AccruedChargeAdapter(list_data).apply {
            addChildClickViewIds(R.id.tv_check_order)
            setOnItemClickListener { _, _, i ->
                val bundle = Bundle()
                bundle.putLong("key_id", list_data[i].costId)
                ActivityUtils.startActivity(bundle, AccruedChargeDetailActivity::class.java)
            }
            setOnItemChildClickListener { _, _, p ->
                val bundle = Bundle()
                bundle.putLong("key_id", list_data[p].orderId)
                ActivityUtils.startActivity(bundle, OrderDetailActivity::class.java)
            }
        }
        list_order.adapter = mAdapter

        refresh.setOnRefreshListener {
            getPayableOrderBillList(1)
        }
        refresh.setOnLoadMoreListener {
            // The next page comes from the loaded count with a divisor of ten. With 20 rows loaded
            // and a sum of 35, page 3 is requested.
            if (mAdapter.itemCount < sum) {
                getPayableOrderBillList(mAdapter.itemCount / 10 + 1)
            } else {
                refresh.finishLoadMore()
            }
        }
    }

    private fun initListener() {
        RxBus.clicks(iv_back) {
            KeyboardUtils.hideSoftInput(et_search)
            finish()
        }

        RxBus.clicks(tv_end) {
            // The loading state set here is cleared only in the response callback of
            // getPayableOrderBillList.
            isLoading(true)
            KeyboardUtils.hideSoftInput(et_search)
            // Selecting the first tab again clears request.payStatus for this search.
            tab.getTabAt(0)?.select()
            getPayableOrderBillList(1)
        }

        toolbar.setOnSearchClickListener {
            isLoading(true)
            KeyboardUtils.hideSoftInput(et_search)
            tab.getTabAt(0)?.select()
            getPayableOrderBillList(1)
        }

        RxBus.clicks(tv_filter) {
            val bundle = Bundle()
            bundle.putSerializable("key_data", request)
            ActivityUtils.startActivityForResult(bundle,
                this,
                AccruedChargeFilterActivity::class.java,
                AccruedChargeFilterActivity.REQUEST_CODE)
        }
    }

    private fun getPayableOrderBillList(pageNum: Int) {
        // The search text is read on every call, so paging and tab changes use whatever is in the
        // box, even if it was never submitted.
        request.pageNum = pageNum
        request.searchCode = et_search.text.toString()

        HttpUtils.getPayableOrderBillList(request) {
            isLoading(false)
            // A null response shows the empty view on any page, hiding rows that were already
            // loaded.
            if (it == null) {
                helper?.showEmpty()
            } else {
                sum = it.total
                val result = it.list
                if (!result.isNullOrEmpty()) {
                    helper?.showContent()
                    // Page 1 replaces the list and shows the tab row, while later pages append to
                    // it.
                    if (pageNum == 1) {
                        list_data.clear()
                        ll_tab.visibility = View.VISIBLE
                    }
                    list_data.addAll(result)
                    mAdapter.notifyDataSetChanged()
                } else {
                    // An empty later page leaves the current list and view unchanged.
                    if (pageNum == 1) {
                        helper?.showEmpty()
                    }
                }
            }

            // Both calls run after every response, so whichever indicator started the load is
            // stopped.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                // Only the time range and timeFlag are copied from the filter result; its other
                // fields are ignored before page 1 is reloaded.
                if (requestCode == AccruedChargeFilterActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                    val res = bundle.getSerializable("key_data") as AccruedChargeRequest
                    request.beginTime = res.beginTime
                    request.endTime = res.endTime
                    request.timeFlag = res.timeFlag
                    getPayableOrderBillList(1)
                }
            }
        }
    }
}
