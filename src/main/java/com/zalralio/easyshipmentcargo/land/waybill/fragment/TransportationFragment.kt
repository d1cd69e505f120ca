/*
 * Shows the status timeline of one truck order, with StatusManager switching between the list and
 * an empty view. The order id comes from the arguments set by newInstance. Each resume clears the
 * list and fetches status changes for that id. When the newest status returned is below later
 * steps of the usual flow, it prepends those steps as time-less placeholders, taken by reference
 * from listNormal. A tap on tv_transport opens the trajectory screen for the same order.
 */
package com.zalralio.easyshipmentcargo.land.waybill.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.waybill.VehicleTrajectoryActivity
import com.zalralio.easyshipmentcargo.land.waybill.adapter.TransportationAdapter
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoStatusChangeResponse
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.fragment_transportation.*

/**
 * 运输动态fragment
 */
class TransportationFragment : BaseFragment() {
    // Assigned in initView during onActivityCreated, which runs before onResume first calls
    // getCargoOrderTruckInfoStatusChange.
    private lateinit var adapter: TransportationAdapter

    private var helper: StatusManager? = null
    //真实数据集合
    private var list_data = mutableListOf<CargoOrderTruckInfoStatusChangeResponse>()

    // Stays null until initData runs; when a bundle exists but lacks the key, getLong yields 0
    // rather than null.
    private var orderId: Long? = null

    // Holds the usual status sequence, oldest first, without 3 or 10; the entries carry no time,
    // so the adapter draws them grey.
    private var listNormal = mutableListOf<CargoOrderTruckInfoStatusChangeResponse>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_transportation, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView must run first because it creates the adapter and status helper that the later
        // steps and onResume use.
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        // Does nothing while orderId is null.
        RxBus.clicks(tv_transport) {
            orderId?.let { id ->
                val bundle = Bundle()
                bundle.putLong("key_order_id", id)
                ActivityUtils.startActivity(bundle, VehicleTrajectoryActivity::class.java)
            }
        }
    }

    private fun initView() {
        helper = StatusManager.Builder(requireContext())
            .setContentView(rv_transport)
            .setLoadingView(SimpleLoadingView(requireContext()))
            .setEmptyView(EmptyDataView(requireContext(), "暂无运输动态"))
            .build()
        helper?.init(this)
        // list_data is handed over by reference, so every later update mutates it in place and
        // then calls notifyDataSetChanged.
        adapter = TransportationAdapter(list_data)
        rv_transport.adapter = adapter

        listNormal.add(CargoOrderTruckInfoStatusChangeResponse().apply {
            status = 0
        })
        listNormal.add(CargoOrderTruckInfoStatusChangeResponse().apply {
            status = 1
        })
        listNormal.add(CargoOrderTruckInfoStatusChangeResponse().apply {
            status = 2
        })
        listNormal.add(CargoOrderTruckInfoStatusChangeResponse().apply {
            status = 4
        })
        listNormal.add(CargoOrderTruckInfoStatusChangeResponse().apply {
            status = 7
        })
        listNormal.add(CargoOrderTruckInfoStatusChangeResponse().apply {
            status = 8
        })
        listNormal.add(CargoOrderTruckInfoStatusChangeResponse().apply {
            status = 9
        })
    }

    private fun initData() {
        // Reads the id stored by newInstance under ORDER_ID.
        orderId = arguments?.getLong(ORDER_ID)
    }

    override fun onResume() {
        super.onResume()
        getCargoOrderTruckInfoStatusChange()
    }

    /**
     * 获取货源状态更变情况
     */
    private fun getCargoOrderTruckInfoStatusChange() {
        // Clears and redraws before the request so rows from a previous resume do not linger or
        // get duplicated.
        list_data.clear()
        adapter.notifyDataSetChanged()
        // orderId must be set by the time of resume, otherwise this throws; build the fragment with
        // newInstance.
        HttpUtils.getCargoOrderTruckInfoStatusChange(RequestWithId(orderId!!)) {
            // A null result shows the empty view. An empty list shows the whole template reversed,
            // 9 at the top down to 0, all grey.
            if (it == null) {
                helper?.showEmpty()
            } else {
                helper?.showContent()
                if (it.isEmpty()) {
                    list_data.addAll(listNormal.reversed())
                    adapter.notifyDataSetChanged()
                } else {
                    list_data.addAll(it)
                    // The first returned entry is treated as the newest status. For example, with
                    // [7, 4, …], template entries 8 then 9 are each inserted at index 0, giving 9,
                    // 8, 7, 4, …; a cancelled status of 10 adds nothing.
                    val status = list_data[0].status
                    for (i in listNormal) {
                        if (i.status!! > status!! && status != 10) {
                            // Skips template steps whose status already appears in the server
                            // data, so no status is listed twice.
                            if (!list_data.any { it.status == i.status }) {
                                list_data.add(0, i)
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        // 货源id
        const val ORDER_ID = "order_id"

        /**
         * Use this to create the fragment, because onResume relies on the id stored in the
         * arguments.
         */
        @JvmStatic
        fun newInstance(orderId: Long) = TransportationFragment().apply {
            arguments = Bundle().apply {
                putLong(ORDER_ID, orderId)
            }
        }
    }
}
