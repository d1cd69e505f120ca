/*
 * Shows one status tab of truck cargo orders as a paged list with pull-to-refresh and load-more.
 * It fills in the host activity's shared request object with a page number and status, then sends
 * a copy of it through HttpUtils. The callback either replaces the list (page 1) or appends to it,
 * and switches between the content and empty views. onAttach must run before any fetch so that
 * host is set and EventBus is registered. A CargoOrderRefreshEvent whose position matches this
 * fragment's status reloads page 1.
 */
package com.zalralio.easyshipmentcargo.land.mine.fragment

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
import com.zalralio.easyshipmentcargo.land.mine.TruckOrderParameterActivity
import com.zalralio.easyshipmentcargo.land.mine.adapter.TruckOrderParameterAdapter
import com.zalralio.easyshipmentcargo.mine.OrderChargesDetailActivity
import com.zalralio.easyshipmentcargo.model.CargoOrderRefreshEvent
import com.zalralio.easyshipmentcargo.model.TruckCargoOrderResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import kotlinx.android.synthetic.main.fragment_order_parameter.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TruckOrderParameterFragment : BaseFragment() {

    private lateinit var host: TruckOrderParameterActivity
    private var helper: StatusManager? = null
    /**
     * Stays null when no arguments were given; 0 means all statuses.
     */
    private var status: Int? = null
    private var list_data: MutableList<TruckCargoOrderResponse.TruckCargoOrder> = mutableListOf()
    private lateinit var mAdapter : TruckOrderParameterAdapter
    /**
     * Total order count from the server; while it is -1 before the first response, load-more just
     * finishes.
     */
    private var sum = -1

    companion object {
        @JvmStatic
        fun newInstance(status: Int): TruckOrderParameterFragment {
            return TruckOrderParameterFragment().apply {
                arguments = Bundle().apply {
                    putInt("status", status)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            status = arguments?.getInt("status") ?: 0
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails unless the fragment is hosted by TruckOrderParameterActivity, whose request every
        // fetch reads.
        host = requireActivity() as TruckOrderParameterActivity
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Paired with the registration in onAttach so events stop after detach.
        EventBus.getDefault().unregister(this);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_parameter, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    private fun initData(){
        getCargoOrderList(1)
    }

    private fun initView() {
        helper = StatusManager.Builder(activity).setContentView(list_order)
            .setEmptyView(EmptyDataView(requireContext(),"暂无订单"))
            .setErrorView(EmptyDataView(requireContext(),"暂无订单")).build()
        helper?.init(this)
        // The adapter is built on list_data, so positions in the click listeners index that same
        // list.
        mAdapter = TruckOrderParameterAdapter(list_data)
        mAdapter.addChildClickViewIds(R.id.ll_call_phone)
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putLong("key_id",list_data[position].id)
            ActivityUtils.startActivity(bundle,OrderChargesDetailActivity::class.java)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.ll_call_phone ->{
                    if (!list_data[position].driverPhone.isNullOrEmpty())
                        NameUtil.callPhone(requireContext(),list_data[position].driverPhone)
                }
            }
        }
        list_order.adapter = mAdapter
        refresh.setOnRefreshListener { getCargoOrderList(1) }
        refresh.setOnLoadMoreListener {
            // With 20 items loaded and sum 35, page 20 / 10 + 1 = 3 is requested.
            if (mAdapter.itemCount < sum){
                // next page number derived from loaded items, 10 per page
                getCargoOrderList(mAdapter.itemCount / 10 +1)
            }else{
                refresh.finishLoadMore()
            }
        }
    }

    private fun getCargoOrderList(num : Int){
        val request = host.request
        // Mutates the request shared with the host activity.
        request.pageNum = num
        // Status 0 sends no orderStatus, so orders of every status are returned.
        request.orderStatus = if (status == 0) null else status
        // The Gson round trip sends a separate object, so later changes to host.request do not
        // reach this call.
        HttpUtils.getCargoOrderLedgerListForTruck(GsonUtils.fromJson(GsonUtils.toJson(host.request), host.request.javaClass)){
            // A null response shows the empty view, even on a load-more page, and leaves list_data
            // untouched.
            if (it == null) helper?.showEmpty()
            else {
                sum = it.total
                if (it.list.isNullOrEmpty()) {
                    // An empty later page keeps the rows already shown.
                    if (num == 1) helper?.showEmpty()
                } else {
                    helper?.showContent()
                    // Page 1 replaces the list; later pages append.
                    if (num == 1) list_data.clear()
                    list_data.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both are finished on every response because either gesture may have started the
            // call.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CargoOrderRefreshEvent) {
        // Only the fragment whose status equals the event position reloads.
        if (event.position == status) getCargoOrderList(1)
    }


}
