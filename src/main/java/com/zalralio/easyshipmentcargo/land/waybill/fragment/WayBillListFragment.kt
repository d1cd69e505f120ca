/*
 * Shows a paged, pull-to-refresh list of truck waybills for one status, fetched through HttpUtils
 * into list_data, which backs the WaybillAdapter. initView must run before initData, because it
 * reads the status argument, builds the StatusManager and adapter, and wires the refresh and
 * load-more listeners that autoRefresh then fires. Each page reply either replaces the list (page
 * 1) or extends it, stores the server's total in sum, and tells the refresh layout whether more
 * pages remain. An EventBus subscription, held from attach to detach, refreshes again when a
 * REFRESH_WAY_BILL event carries this fragment's status.
 */
package com.zalralio.easyshipmentcargo.land.waybill.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.event.Events
import com.zalralio.easyshipmentcargo.event.MessageEvent
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.waybill.WaybillDetailActivity
import com.zalralio.easyshipmentcargo.land.waybill.adapter.WaybillAdapter
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoListRequest
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoListResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.fragment_waybill_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WayBillListFragment : BaseFragment() {
    private var status: Int? = null
    private var helper: StatusManager? = null
    private lateinit var mAdapter: WaybillAdapter
    private var list_data: MutableList<CargoOrderTruckInfoListResponse.CargoOrderTruckInfoInfo> = mutableListOf()
    /**
     * Stays -1 until the first reply, so a load-more before then sees itemCount < -1 as false and
     * only marks no more data.
     */
    private var sum = -1

    companion object {
        fun newInstance(status: Int?): WayBillListFragment {
            val args = Bundle()
            val fragment = WayBillListFragment()
            // A null status leaves the key out, so initView reads the default 0, which
            // getWaybillList then sends without a status filter.
            if (status != null) {
                args.putInt("status", status)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_waybill_list, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration here is paired with unregister in onDetach, so events reach the fragment
        // only while it is attached.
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

    private fun initData() {
        refresh.autoRefresh()
    }

    private fun initView() {
        arguments?.let {
            status = it.getInt("status", 0)
        }
        val builder = StatusManager.Builder(activity)
            .setContentView(rv_list)
            .setEmptyView(EmptyDataView(requireContext(), "暂无运单"))
            .setErrorView(EmptyDataView(requireContext(), "暂无运单"))
        helper = builder.build()

        helper?.init(this)

        mAdapter = WaybillAdapter(list_data).apply {
            addChildClickViewIds(R.id.ll_call_phone)
            setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                // The click position indexes list_data directly, so this list must stay in step
                // with what the adapter shows.
                bundle.putLong("order_id", list_data[position].id)
                ActivityUtils.startActivity(bundle, WaybillDetailActivity::class.java)
            }
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.ll_call_phone -> {
                        // A null or empty driverAccount gets a toast instead of a call.
                        if (list_data[position].driverAccount.isNullOrEmpty()) {
                            toast("暂无联系电话")
                        } else {
                            NameUtil.callPhone(
                                requireContext(),
                                list_data[position].driverAccount
                            )
                        }
                    }
                }
            }
        }

        rv_list.adapter = mAdapter

        refresh.setOnRefreshListener {
            getWaybillList(1)
        }
        refresh.setOnLoadMoreListener {
            // For example, with total 25 and 20 items shown, 20 < 25, so page 20 / 10 + 1 = 3 is
            // requested.
            if (mAdapter.itemCount < sum) {
                // next page number, with 10 items per page
                getWaybillList(mAdapter.itemCount / 10 + 1)
            } else {
                refresh.setNoMoreData(true)
            }
        }

    }

    private fun getWaybillList(num: Int) {
        val request = CargoOrderTruckInfoListRequest()
        // status 0 leaves the filter unset
        if (status != 0) {
            request.status = status
        }
        request.pageNum = num
        HttpUtils.getCargoOrderTruckInfoList(request) {
            // A reply after the view is gone has nothing to show; a new view refreshes again.
            view ?: return@getCargoOrderTruckInfoList
            if (it == null) {
                helper?.showEmpty()
            } else {
                // A null reply skips this, so sum keeps its previous value for the checks below.
                sum = it.total
                if (!it.list.isNullOrEmpty()) {
                    helper?.showContent()
                    // Page 1 comes from a pull-to-refresh, so it replaces the old rows instead of
                    // appending to them.
                    if (num == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                } else {
                    // An empty later page keeps the rows already shown; only an empty first page
                    // switches to the empty view.
                    if (num == 1) {
                        helper?.showEmpty()
                    }
                }
            }
            // These run after every reply, including a null one, so the refresh and load-more
            // spinners always stop.
            refresh.finishRefresh()
            if (mAdapter.itemCount < sum) {
                refresh.finishLoadMore()
            } else {
                refresh.setNoMoreData(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun <T> onMessageEvent(event: MessageEvent<T>) {
        // The event's data must equal this fragment's status, so only the tab showing that status
        // reloads.
        if (event.name == Events.REFRESH_WAY_BILL && event.data == status) {
            refresh.autoRefresh()
        }
    }
}
