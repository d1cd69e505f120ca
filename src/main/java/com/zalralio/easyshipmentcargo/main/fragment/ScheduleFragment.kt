/*
 * Shows a paged list of ship schedules with pull-to-refresh and load-more, backed by list_data,
 * which the adapter reads directly. Every load goes through getShipList with the shared request
 * object. Pull-to-refresh, a ClearEvent from EventBus and a returned search each ask for page 1,
 * while load-more asks for the next page until the item count reaches sum. The search icon hands
 * the current request to SearchScheduleActivity, and the request that comes back replaces it.
 * Tapping a row first marks it read on the server and only then opens its detail screen.
 */
package com.zalralio.easyshipmentcargo.main.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.ClearEvent
import com.zalralio.easyshipmentcargo.model.RequestShipList
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.model.ShipListResponse
import com.zalralio.easyshipmentcargo.schedule.ScheduleDetailActivity
import com.zalralio.easyshipmentcargo.schedule.SearchScheduleActivity
import com.zalralio.easyshipmentcargo.schedule.adapter.ScheduleAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScheduleFragment : Fragment() {

    private lateinit var mAdapter: ScheduleAdapter
    /**
     * Shared with the adapter by reference, so it is changed in place and never reassigned;
     * getShipList clears it and appends to it.
     */
    private var list_data: MutableList<ShipListResponse.ShipInfo> = mutableListOf() //数据源
    /**
     * Total reported by the server. It stays -1 until the first response, which makes the
     * load-more check itemCount < sum false, so load-more just finishes.
     */
    private var sum = -1 //订单总数

    /**
     * Holds the query and pageNum for every list request; it is replaced whole on a ClearEvent or
     * a search result.
     */
    private var request = RequestShipList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here and unregistered in onDetach, so onMessageEvent is delivered only while
        // the fragment is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_schedule, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.iv_back).visibility = View.GONE
        RxBus.clicks(requireView().findViewById<AppCompatImageView>(R.id.iv_end)) {
            val bundle = Bundle()
            // The current filters go to the search screen so it can start from them; they come
            // back under the same key in onActivityResult.
            bundle.putSerializable("data", request)
            ActivityUtils.startActivityForResult(
                bundle,
                this,
                SearchScheduleActivity::class.java,
                REQUEST_SEARCH_CODE
            )
        }

        requireView().findViewById<RecyclerView>(R.id.list_ship)
            .adapter = ScheduleAdapter(requireActivity(), list_data).apply {
                setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        readSchedule(list_data[position])
                    }
                })
                // Stored so the listeners below and getShipList can use it; it is set only once
                // this method has run.
                mAdapter = this
            }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(
            object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    getShipList(1)
                }
            }
        )

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(
            object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // Page size is taken as 20: with 40 items loaded and sum 55, this asks for
                    // page 40/20+1 = 3.
                    if (mAdapter.itemCount < sum) {
                        getShipList(mAdapter.itemCount / 20 + 1)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                            .finishLoadMore()
                    }
                }
            })
    }

    private fun getShipList(page: Int) {
        request.pageNum = page
        HttpUtils.getShipList(request) {
            if (it != null) {
                sum = it.total
                if (it.list != null) {
                    // Page 1 replaces the list and other pages append to it; a null response or a
                    // null list leaves the data unchanged.
                    if (page == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both indicators are stopped in every case, failures included; the safe calls skip
            // this if the view is gone when the callback returns.
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
        }
    }

    private fun readSchedule(schedule: ShipListResponse.ShipInfo) {
        val id = RequestWithId(schedule.id)
        HttpUtils.readSchedule(id) {
            if (it) {
                // Only after the server accepts the read does the row change locally and the
                // detail screen open with the id under key_id.
                schedule.readStatus = 2
                schedule.readStatusName = "已读"
                mAdapter.notifyDataSetChanged()
                val bundle = Bundle()
                bundle.putLong("key_id", schedule.id)
                ActivityUtils.startActivity(bundle, ScheduleDetailActivity::class.java)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(clearEvent: ClearEvent) {
        // Resets all search fields to their defaults and reloads from page 1, on the main thread.
        request = RequestShipList()
        getShipList(1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SEARCH_CODE) {
            if (resultCode == RESULT_SEARCH_CODE) {
                val bundle = data?.extras
                if (bundle != null) {
                    Log.i("from", "search")
                    // Assumes the extra under data is a RequestShipList, so the cast throws
                    // otherwise; only a RESULT_SEARCH_CODE result reaches this.
                    request = bundle["data"] as RequestShipList
                    getShipList(1)
                }
            }
        }
    }

    companion object {
        val REQUEST_SEARCH_CODE = 273
        val RESULT_SEARCH_CODE = 546
        @JvmStatic
        fun newInstance() =
            ScheduleFragment().apply {
                arguments = Bundle()
            }
    }
}
