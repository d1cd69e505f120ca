/*
 * Shows the accrued charges for one status as a list that loads page by page inside
 * AccruedChargeActivity. initView sets up the StatusManager, the adapter and the refresh control
 * before initData asks for page 1. getPayableOrderBillList fills the activity's shared request and
 * merges each response into list_data, which the adapter reads directly. The host must be
 * AccruedChargeActivity, because onAttach casts to it. An AccruedChargeRefreshEvent whose position
 * matches this fragment's status reloads page 1.
 */
package com.zalralio.easyshipmentcargo.mine.fragment

import com.blankj.utilcode.util.GsonUtils
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.AccruedChargeActivity
import com.zalralio.easyshipmentcargo.mine.AccruedChargeDetailActivity
import com.zalralio.easyshipmentcargo.mine.adapter.AccruedChargeAdapter
import com.zalralio.easyshipmentcargo.model.AccruedChargeRefreshEvent
import com.zalralio.easyshipmentcargo.model.AccruedChargeResponse
import com.zalralio.easyshipmentcargo.order.OrderDetailActivity
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import kotlinx.android.synthetic.main.fragment_accrued_charge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccruedChargeListFragment : BaseFragment() {
    private var status: Int? = null
    private lateinit var host: AccruedChargeActivity

    private var list_data = mutableListOf<AccruedChargeResponse.AccruedCharge>()
    private lateinit var mAdapter: AccruedChargeAdapter
    private var helper: StatusManager? = null

    /**
     * This is the server's total row count from the last response. It starts at -1, so a load-more
     * before any response only stops the spinner, because itemCount is never below -1.
     */
    private var sum: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            status=it.getInt("status")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host= requireActivity() as AccruedChargeActivity

        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        // This pairs with the register call in onAttach, so events reach the fragment only while
        // it is attached.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_accrued_charge, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView must run first, because the request callback uses helper and the lateinit
        // mAdapter.
        initView()
        initData()
    }

    private fun initData() {
        getPayableOrderBillList(1)
    }

    private fun initView() {
        helper = StatusManager.Builder(
            activity
        )
            .setContentView(list_order)
            .setEmptyView(EmptyDataView(requireContext(), "暂无订单"))
            .setErrorView(EmptyDataView(requireContext(), "暂无订单"))
            .build()
        helper?.init(this)
        //绑定数据
        mAdapter = AccruedChargeAdapter(list_data)
        // A tap on the order number goes to the child listener and opens the order detail by
        // orderId. A tap elsewhere opens the charge detail by costId. Both pass the id under
        // "key_id".
        mAdapter.addChildClickViewIds(R.id.txt_order_no)
        mAdapter.setOnItemClickListener{adapter,view,position->
            val bundle = Bundle()
            bundle.putLong("key_id", list_data[position].costId)
            ActivityUtils.startActivity(bundle, AccruedChargeDetailActivity::class.java)
        }
        mAdapter.setOnItemChildClickListener{adapter,view,position->
            val bundle = Bundle()
            bundle.putLong("key_id", list_data[position].orderId)
            ActivityUtils.startActivity(bundle, OrderDetailActivity::class.java)
        }

        list_order.adapter = mAdapter

        refresh.setOnRefreshListener{
            getPayableOrderBillList(1)
        }
        refresh.setOnLoadMoreListener{
            // Pages are counted as ten rows: with 20 rows loaded and sum 35, this asks for page 3.
            // Once itemCount reaches sum, the spinner just stops.
            if(mAdapter.itemCount<sum)
            {
                getPayableOrderBillList(mAdapter.itemCount/10+1)
            }
            else
            {
                refresh.finishLoadMore()
            }
        }
    }

    private fun getPayableOrderBillList(pageNum:Int) {
        host.request.pageNum=pageNum
        // A status of -1, or no status at all, sends payStatus as null.
        host.request.payStatus=if(status!=null&&status==-1){
            null
        }else{
            status
        }
        // The JSON round trip gives the call a separate copy of the shared request object.
        HttpUtils.getPayableOrderBillList(GsonUtils.fromJson(GsonUtils.toJson(host.request), host.request.javaClass)
        ) { list ->
            if (list == null) {
                // A null response shows the empty view on any page and leaves sum and the rows as
                // they were.
                helper?.showEmpty()

            } else {
                sum=list.total
                if (list.list.isNullOrEmpty()) {
                    //无数据
                    if (pageNum == 1) {
                        helper?.showEmpty()
                    }
                } else {
                    helper?.showContent()

                    // Page 1 replaces the rows, so a refresh or an event reload drops stale data;
                    // later pages are appended.
                    if (pageNum == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(list.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both indicators stop after every response, whichever gesture started the load.
            refresh.finishRefresh()
            refresh.finishLoadMore()

        }
    }

    /**
     * EventBus 接收更新订单状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AccruedChargeRefreshEvent) {
        // Only the tab whose status equals the event's position reloads.
        if (event.position==status) {
            getPayableOrderBillList(1)
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(status: Int) =
            AccruedChargeListFragment().apply {
                // The status travels in the arguments, and onCreate reads it back.
                arguments = Bundle().apply {
                    putInt("status", status)
                }
            }
    }
}
