/*
 * Lets the user pick several drivers for an order from a paged, searchable list, then returns the
 * picks as JSON. Start-up builds the list and its status views. It then adds any drivers passed in
 * KEY_SELECT to the adapter's dispatchLists and fetches page 1. Refresh, search and the end button
 * all reload from page 1 with the current searchWord, while load-more fetches the next page until
 * the server total is reached. Tapping a row toggles its driver in dispatchLists, and the confirm
 * button puts that list into the result.
 */
package com.zalralio.easyshipmentcargo.land.freight

import android.os.Bundle
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.freight.adapter.SelectDriverAdapter
import com.zalralio.easyshipmentcargo.model.DriverList
import com.zalralio.easyshipmentcargo.model.FleetAssignTruckListRequest
import com.zalralio.easyshipmentcargo.model.FleetAssignTruckListResponse
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_select_driver.*

/**
 *@Description: 选择司机 多选
 **/
class SelectDriverActivity : BaseActivity() {
    private val orderId by lazy { intent.extras?.getLong(ORDER_ID) }
    private val selectDriver by lazy { intent.extras?.getString(KEY_SELECT, "") }
    private var helper: StatusManager? = null
    private lateinit var mAdapter: SelectDriverAdapter
    var list_data = mutableListOf<FleetAssignTruckListResponse.FleetAssignTruck>()
    // Stays -1 until the first response arrives, so a load-more before then fails the itemCount
    // check and only marks no more data.
    private var sum = -1//当前总共多少条
    // Kept between calls, so refresh and load-more keep using the last search text until a new
    // search replaces it.
    private var searchWord: String? = null
    override var isDark: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_driver)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        helper = StatusManager.Builder(this)
            .setContentView(rv_list)
            .setLoadingView(SimpleLoadingView(this))
            .setEmptyView(EmptyDataView(this, "暂无司机"))
            .build().also { it.init(this) }
        mAdapter = SelectDriverAdapter(list_data).apply {
            setOnItemClickListener { adapter, view, position ->
                list_data[position]?.run {
                    // contains and remove look for an entry equal to a new DriverList built from
                    // this row, so the toggle depends on how DriverList defines equality.
                    if (dispatchLists.contains(DriverList(driverId!!, name))) {
                        //已添加
                        dispatchLists.remove(DriverList(driverId!!, name))
                    } else {
                        //没添加
                        dispatchLists.add(DriverList(driverId!!, name))
                    }

                }
                // Redraws only the tapped row, so its selected state follows the change to
                // dispatchLists.
                notifyItemChanged(position)
            }
        }
        rv_list.adapter = mAdapter
        refresh.setOnRefreshListener {
            getFleetAssignTruckList(1)
        }

        refresh.setOnLoadMoreListener {
            if (mAdapter.itemCount < sum) {
                // Works out the next page from the rows shown, at 10 per page. For example, 20
                // rows shown with sum 35 requests page 20/10+1 = 3.
                getFleetAssignTruckList(mAdapter.itemCount / 10 + 1)
            } else {
                refresh.setNoMoreData(true)
            }
        }
    }

    private fun initData() {
        helper?.showLoading()
        //判断是否是已经添加了司机的情况
        getFleetSelectAssignTruckList()
    }

    private fun initListener() {
        toolbar.setOnBackClickListener { finish() }
        // The end button and the toolbar's search action do the same thing: hide the keyboard,
        // store the search text and restart from page 1.
        RxBus.clicks(tv_end) {
            KeyboardUtils.hideSoftInput(this)
            searchWord = toolbar.getSearchContent()
            getFleetAssignTruckList(1)
        }
        toolbar.setOnSearchClickListener {
            KeyboardUtils.hideSoftInput(this)
            searchWord = it
            getFleetAssignTruckList(1)
        }
        RxBus.clicks(btn_sure) {
            val bundle = Bundle().apply {
                putString(KEY_DATA, GsonUtils.toJson(mAdapter.dispatchLists))
            }
            // Reuses the launching intent as the result, so its incoming extras go back along with
            // KEY_DATA.
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun getFleetSelectAssignTruckList() {
        // Runs once on opening (a pull-to-refresh only reloads the list), so the preselected
        // drivers passed in KEY_SELECT are added to dispatchLists once.
        selectDriver?.takeIf { it.isNotEmpty() }?.also {
            val select =
                GsonUtils.fromJson<Any>(selectDriver, GsonUtils.getListType(DriverList::class.java)) as List<DriverList>
            mAdapter.dispatchLists.addAll(select)
        }
        // Page 1 is requested only after the preselected drivers are in dispatchLists, so the
        // first rows drawn already show them as selected.
        getFleetAssignTruckList(1)
    }

    private fun getFleetAssignTruckList(num: Int) {
        HttpUtils.getFleetAssignTruckList(
            FleetAssignTruckListRequest(
                orderId, searchWord, num
            )
        ) {
            when (it) {
                // A null response shows the empty view only for the first page, so a failed
                // load-more keeps the rows already loaded.
                null -> {
                    if (num == 1) helper?.showEmpty()
                }
                else -> {
                    // The total is stored before the list is checked, so the load-more check below
                    // uses the newest count.
                    sum = it.total
                    val list = it.list
                    if (!list.isNullOrEmpty()) {
                        helper?.showContent()
                        //页码1则刷新 否则就是加载更多
                        if (num == 1) {
                            // Only page 1 clears the rows, so refresh and search replace the list
                            // while later pages append to it.
                            list_data.clear()
                        }
                        list_data.addAll(list)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        //空视图
                        if (num == 1) {
                            helper?.showEmpty()
                        }
                    }
                }
            }
            // Runs for null responses too, so the refresh spinner stops whether or not the request
            // returned data.
            refresh.finishRefresh()
            if (mAdapter.itemCount < sum) {
                refresh.finishLoadMore()
            } else {
                refresh.setNoMoreData(true)
            }
        }

    }

    companion object {
        const val KEY_DATA = "key_data"
        const val ORDER_ID = "order_id"

        /**
         * Both the preselected drivers read here and the result under KEY_DATA are JSON lists of
         * DriverList.
         */
        const val KEY_SELECT = "key_select"
    }
}
