/*
 * Searches orders by a typed keyword and shows the results in a paged list with pull-to-refresh
 * and load-more. Pull-to-refresh and a tap on tv_end both ask for page 1. Load-more asks for the
 * next page, worked out from the item count, until that count reaches the total from the last
 * response. getOrderList reads the search box and sends the request through HttpUtils; its
 * callback replaces or extends list_data, which the adapter shares, and then stops both refresh
 * indicators. Tapping a row opens OrderDetailActivity with that order's id.
 */
package com.zalralio.easyshipmentcargo.order

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.OrderListRequest
import com.zalralio.easyshipmentcargo.model.OrderListResponse
import com.zalralio.easyshipmentcargo.order.adapter.StateOrderAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus

class SearchOrderActivity : BaseActivity() {

    private var dark = true
    override var isDark: Boolean
        get() = dark
        set(isDark) {
            dark = isDark
        }

    private var list_data = mutableListOf<OrderListResponse.Order>()
    private lateinit var mAdapter: StateOrderAdapter

    /**
     * Total order count from the last response. It stays -1 until a response arrives, so load-more
     * before any search only stops the spinner.
     */
    private var sum = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_order)
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }
        mAdapter = StateOrderAdapter(this, list_data)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val obj = Bundle()
                // The row's id is looked up in list_data, the same list the adapter draws from, so
                // the position maps to the tapped order.
                obj.putLong("key_id", list_data[position].id)
                ActivityUtils.startActivity(obj, OrderDetailActivity::class.java)
            }
        })
        findViewById<RecyclerView>(R.id.list_order).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            getOrderList(1)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // Assumes 20 rows per page: with 40 items loaded and sum 55, itemCount / 20 + 1 = 3,
            // so page 3 is requested.
            if (mAdapter.itemCount < sum) {
                getOrderList(mAdapter.itemCount / 20 + 1)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        }
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_end)) {
            getOrderList(1)
        }
    }

    private fun getOrderList(page: Int) {
        val search = findViewById<AppCompatEditText>(R.id.et_search).text.toString().trim()
        // Blank or whitespace-only input sends no request, but both indicators are still finished
        // so the layout does not stay spinning.
        if (search.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            return
        }
        val param = OrderListRequest()
        param.pageNum = page
        param.status = 0
        param.codeOrShipOrProject = search
        HttpUtils.getOrderList(param) {
            it?.let {
                // Updated whenever a response arrives, even if its list is null.
                sum = it.total
                it.list?.let {
                    // Page 1 means a fresh search or pull-to-refresh, so it replaces the old
                    // results; later pages append.
                    if (page == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(it)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Runs whether or not the response was null, so a failed request still ends the
            // refresh and load-more animations.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
    }
}
