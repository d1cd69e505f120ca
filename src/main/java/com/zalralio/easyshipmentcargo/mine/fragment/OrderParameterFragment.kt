/*
 * Lists the cargo orders for one status tab page by page inside OrderParameterActivity, and opens
 * OrderChargesDetailActivity with the id of a tapped order. initView builds the StatusManager, the
 * adapter and the refresh control before initData requests page 1. getCargoOrderList writes into
 * the activity's request, sends it to getCargoOrderLedgerList and merges the result into
 * list_data, which the adapter shows. sum holds the server's total and decides whether load-more
 * fetches another page. A CargoOrderRefreshEvent whose position equals this tab's status reloads
 * page 1.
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
import com.zalralio.easyshipmentcargo.mine.OrderChargesDetailActivity
import com.zalralio.easyshipmentcargo.mine.OrderParameterActivity
import com.zalralio.easyshipmentcargo.mine.adapter.OrderParameterAdapter
import com.zalralio.easyshipmentcargo.model.CargoOrderRefreshEvent
import com.zalralio.easyshipmentcargo.model.CargoOrderResponse
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import kotlinx.android.synthetic.main.fragment_order_parameter.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderParameterFragment : BaseFragment() {
    /**
     * The status stays null without arguments; in that case orderStatus is also sent as null.
     */
    private var status: Int? = null
    private lateinit var host: OrderParameterActivity

    private var list_data = mutableListOf<CargoOrderResponse.CargoOrder>()
    private lateinit var mAdapter: OrderParameterAdapter
    private var helper: StatusManager? = null

    /**
     * The value is -1 until the first response, so itemCount < sum is false and load-more only
     * stops the spinner.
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
        // The cast fails if the fragment is placed in any other activity, and every request object
        // comes from that activity.
        host= requireActivity() as OrderParameterActivity
        // This pairs with the unregister call in onDetach. The subscriber runs on the main thread,
        // so it can touch the views directly.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_parameter, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {
        getCargoOrderList(1)
    }

    private fun initView() {
        helper = StatusManager.Builder(
            activity
        )
            .setContentView(list_order)
            .setEmptyView(EmptyDataView(requireContext(), "暂无订单"))
            .setErrorView(EmptyDataView(requireContext(), "暂无订单"))
            .build()
        // helper must exist before the first request, because its callback calls showEmpty or
        // showContent on it.
        helper?.init(this)
        //绑定数据
        mAdapter = OrderParameterAdapter(list_data)
        mAdapter.setOnItemClickListener{adapter,view,position->
            val bundle = Bundle()
            // The position indexes list_data directly, because the adapter was given that same
            // list.
            bundle.putLong("key_id", list_data[position].id)
            ActivityUtils.startActivity(bundle, OrderChargesDetailActivity::class.java)
        }

        list_order.adapter = mAdapter

        refresh.setOnRefreshListener{
            getCargoOrderList(1)
        }
        refresh.setOnLoadMoreListener{
            // The page number assumes ten rows per page: 30 rows loaded with sum 42 requests page
            // 4.
            if(mAdapter.itemCount<sum)
            {
                getCargoOrderList(mAdapter.itemCount/10+1)
            }
            else
            {
                refresh.finishLoadMore()
            }
        }
    }

    private fun getCargoOrderList(pageNum:Int) {
        // The activity's request is shared, so its page and status are overwritten before each
        // call; a copy is sent, so pages loading together keep their own filters.
        host.request.pageNum=pageNum
        // The "所有订单" tab (0) sends no status.
        host.request.orderStatus=if (status == 0) null else status
        HttpUtils.getCargoOrderLedgerList(GsonUtils.fromJson(GsonUtils.toJson(host.request), host.request.javaClass)
        ) { list ->
            if (list == null) {
                // A null response shows the empty view even when rows were on screen, and it keeps
                // the old sum.
                helper?.showEmpty()

            } else {
                sum=list.total
                // An empty first page shows the empty view; an empty later page keeps the rows shown.
                if (list.list.isNullOrEmpty()) {
                    //无数据
                    if (pageNum == 1) {
                        helper?.showEmpty()
                    }
                } else {
                    helper?.showContent()

                    // A reload from refresh or from the event replaces the rows; later pages are
                    // appended.
                    if (pageNum == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(list.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both indicators stop after every response, null ones included.
            refresh.finishRefresh()
            refresh.finishLoadMore()

        }
    }

    /**
     * EventBus 接收更新订单状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CargoOrderRefreshEvent) {
        // Only the tab whose status equals the event's position reloads; the other tabs keep their
        // rows.
        if (event.position==status) {
            getCargoOrderList(1)
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(status: Int) =
            OrderParameterFragment().apply {
                // The status is stored in the arguments, and onCreate reads it back.
                arguments = Bundle().apply {
                    putInt("status", status)
                }
            }
    }
}
