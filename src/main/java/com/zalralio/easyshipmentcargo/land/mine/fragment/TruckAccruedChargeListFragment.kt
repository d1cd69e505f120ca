/*
 * Shows one status tab of a truck's accrued charges as a paged list with pull-to-refresh. The
 * fragment reads its status from the arguments set by newInstance. Once the activity is created,
 * it builds the list and its status views, then loads page 1. Each load writes the page number and
 * pay-status filter into the request held by the host activity and sends a copy of it. A page-1
 * reply replaces the rows and a later page is appended, while an AccruedChargeRefreshEvent for the
 * matching status reloads page 1.
 */
package com.zalralio.easyshipmentcargo.land.mine.fragment

import com.blankj.utilcode.util.GsonUtils
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.mine.TruckAccruedChargeActivity
import com.zalralio.easyshipmentcargo.land.mine.adapter.TruckAccruedChargeAdapter
import com.zalralio.easyshipmentcargo.land.waybill.WaybillDetailActivity
import com.zalralio.easyshipmentcargo.mine.AccruedChargeDetailActivity
import com.zalralio.easyshipmentcargo.model.AccruedChargeRefreshEvent
import com.zalralio.easyshipmentcargo.model.TruckAccruedChargeResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TruckAccruedChargeListFragment : BaseFragment() {

    private lateinit var mAdapter: TruckAccruedChargeAdapter
    /**
     * Set in onAttach. Every load reads and writes the request on this activity, so the fragment
     * must sit in a TruckAccruedChargeActivity or the cast in onAttach throws.
     */
    private lateinit var host: TruckAccruedChargeActivity
    private var status: Int? = null
    /**
     * The adapter wraps this same list, so each load changes it in place and then notifies the
     * adapter.
     */
    private val list_data = mutableListOf<TruckAccruedChargeResponse.TruckAccruedCharge>()
    /**
     * Holds the total count from the last reply. It stays -1 until a reply arrives, so a load-more
     * before then only stops the indicator.
     */
    private var sum = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, status stays null and no refresh event ever matches this fragment.
        arguments?.let {
            status = it.getInt("status")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_accrued_charge, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = requireActivity() as TruckAccruedChargeActivity
        // Registration here is paired with the unregister in onDetach, so the fragment stops
        // getting events once it is detached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    /**
     * Swaps the RecyclerView for an empty view. The empty view and the error view both show the
     * same text.
     */
    private var helper: StatusManager? = null
    private fun initData() {
        getPayableOrderBillList(1)
    }


    private fun initView() {
        helper = StatusManager.Builder(activity)
            .setContentView(requireView().findViewById<RecyclerView>(R.id.list_order))
            .setEmptyView(EmptyDataView(requireContext(), "暂无订单"))
            .setErrorView(EmptyDataView(requireContext(), "暂无订单"))
            .build()
        helper?.init(this)
        mAdapter = TruckAccruedChargeAdapter(list_data)
        // The child click listener below fires only for views whose ids are registered here.
        mAdapter.addChildClickViewIds(R.id.tv_more, R.id.ll_call_phone)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bundle = Bundle()
                bundle.putLong("key_id", list_data[position].id)
                ActivityUtils.startActivity(bundle, AccruedChargeDetailActivity::class.java)
            }
        })
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_more -> {
                        val bundle = Bundle()
                        bundle.putLong("order_id", list_data[position].orderId)
                        ActivityUtils.startActivity(bundle, WaybillDetailActivity::class.java)
                    }
                    R.id.ll_call_phone -> {
                        // Tapping the phone area of a row with no phone number does nothing.
                        if (!list_data[position].driverPhone.isNullOrEmpty()) {
                            NameUtil.callPhone(requireContext(), list_data[position].driverPhone)
                        }
                    }
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.list_order).adapter = mAdapter


        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getPayableOrderBillList(1)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Pages hold 10 items; request the next page while fewer than the total are loaded
                if (mAdapter.itemCount < sum)
                    // For example, with a total of 25 and 20 rows loaded, the next request is page
                    // 20 / 10 + 1 = 3.
                    getPayableOrderBillList(mAdapter.itemCount / 10 + 1)
                else
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        })
    }

    private fun getPayableOrderBillList(num: Int) {
        // These fields live on the shared host request, so they are set just before each send.
        host.request.pageNum = num
        // A status of -1 means no pay-status filter
        host.request.payStatus = if (status == -1) null else status
        // The JSON round trip sends a new object built from the request, so later edits to
        // host.request do not change a request already in flight.
        HttpUtils.getPayableOrderBillListForTruck(GsonUtils.fromJson(GsonUtils.toJson(host.request), host.request.javaClass)) {
            // A reply after the view is gone has nothing to show; a new view loads page 1 again.
            view ?: return@getPayableOrderBillListForTruck
            // A failed later page keeps the loaded rows; only a failed first page shows the empty view.
            if (null == it) {
                if (num == 1) helper?.showEmpty()
            } else{
                // The total is updated even when the page is empty. Load-more then stops once
                // itemCount reaches it.
                sum = it.total
                if (it.list.isNullOrEmpty()) {
                    // An empty later page leaves the loaded rows as they are.
                    if (num == 1) {
                        helper?.showEmpty()
                    }
                } else {
                    helper?.showContent()
                    if (num == 1) {
                        // Page 1 replaces the rows, so a refresh does not duplicate them.
                        list_data.clear()
                    }
                    list_data.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both indicators end on every reply that arrives while the view exists, whatever its
            // result.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
    }


    /**
     * MAIN delivery lets the handler start a load and touch views on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AccruedChargeRefreshEvent) {
        // event.position is compared with this fragment's status, so only the tab showing that
        // status reloads.
        if (null != status && event.position == status) {
            getPayableOrderBillList(1)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(status: Int) = TruckAccruedChargeListFragment().apply {
            arguments = Bundle().apply {
                putInt("status", status)
            }
        }
    }

}
