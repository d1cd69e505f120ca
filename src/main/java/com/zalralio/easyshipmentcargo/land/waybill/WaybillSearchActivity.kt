/*
 * Searches waybills by keyword and shows the matching pages in a list with pull-to-refresh and
 * load-more. onCreate builds the list and status views before wiring the search listeners. Each
 * search stores the keyword and requests page 1. getWaybillList fills list_data, the same list the
 * adapter displays, and switches between the empty and content states. sum holds the server's
 * total count and decides whether more pages can be loaded.
 */
package com.zalralio.easyshipmentcargo.land.waybill

import android.os.Bundle
import android.view.View

import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.waybill.adapter.WaybillAdapter
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoListRequest
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoListResponse.CargoOrderTruckInfoInfo
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_waybill_search.*

class WaybillSearchActivity : BaseActivity() {
    private var helper: StatusManager? = null
    private lateinit var mAdapter: WaybillAdapter
    private var searchWord: String? = null
    override var isDark = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_waybill_search)
        initView()
        initListener()
    }

    private var list_data: MutableList<CargoOrderTruckInfoInfo> = ArrayList()
    // Starts at -1, so a load-more before any response fails the sum > itemCount check and marks
    // no more data.
    private var sum = -1
    fun initView() {
        helper = StatusManager.Builder(this)
            .setContentView(rv_list)
            .setEmptyView(EmptyDataView(this, "暂无运单"))
            .build()
        helper?.init(this)
        mAdapter = WaybillAdapter(list_data)
        mAdapter.addChildClickViewIds(R.id.ll_call_phone)
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val bundle = Bundle()
            // Position indexes list_data directly because the adapter wraps that same list.
            bundle.putLong("order_id", list_data[position].id)
            ActivityUtils.startActivity(bundle, WaybillDetailActivity::class.java)
        }
        mAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (view.id == R.id.ll_call_phone) {
                NameUtil.callPhone(this, list_data[position].driverAccount)
            }
        }
        rv_list.adapter = mAdapter
        refresh.setOnRefreshListener { refreshLayout: RefreshLayout -> getWaybillList(1) }
        refresh.setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            if (sum > mAdapter.itemCount) {
                // Next page is derived from the loaded count at ten per page, e.g. 20 items gives
                // page 3.
                getWaybillList(mAdapter.itemCount / 10 + 1)
            } else {
                refresh.setNoMoreData(true)
            }
        }
    }

    fun initListener() {
        toolbar.setOnBackClickListener { this.finish() }
        toolbar.setOnSearchClickListener {
            KeyboardUtils.hideSoftInput(this)
            searchWord = toolbar.searchContent
            getWaybillList(1)
        }
        // Tapping tv_end runs the same search as the toolbar's search action.
        RxBus.clicks(tv_end) {
            KeyboardUtils.hideSoftInput(this)
            searchWord = toolbar.searchContent
            getWaybillList(1)
        }
    }

    private fun getWaybillList(page: Int) {
        val request = CargoOrderTruckInfoListRequest()
        request.searchWord = searchWord
        request.pageNum = page
        HttpUtils.getCargoOrderTruckInfoList(request) { response ->
            if (response == null) {
                // A null response shows the empty state on any page but leaves earlier items in
                // list_data.
                helper?.showEmpty()
            } else {
                sum = response.total
                if (response.list == null || response.list.isEmpty()) {
                    // An empty later page keeps the items already shown.
                    if (page == 1) {
                        helper?.showEmpty()
                    }
                } else {
                    helper?.showContent()
                    if (page == 1) {
                        // Page 1 replaces the list and later pages append to it, so a new keyword
                        // drops the old results.
                        list_data.clear()
                    }
                    list_data.addAll(response.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Runs for every outcome, including a null response, so the refresh spinner always
            // stops.
            refresh.finishRefresh()
            // With sum 35, 30 loaded items allow further loading, while 35 marks no more data.
            if (sum > mAdapter.itemCount) {
                refresh.finishLoadMore()
            } else {
                refresh.setNoMoreData(true)
            }
        }
    }
}
