/*
 * Shows one status-filtered, paged list of orders and opens an order's detail screen on tap. The
 * status comes from the arguments set by newInstance. getOrderList sends that status with a page
 * number, replaces the list on page 1, appends on later pages and stores the server total in sum.
 * The first load, pull-to-refresh and matching RefreshEvents all reload page 1, while load-more
 * derives the next page from the adapter's item count.
 */
package com.zalralio.easyshipmentcargo.order.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.zalralio.easyshipmentcargo.model.OrderListRequest
import com.zalralio.easyshipmentcargo.model.OrderListResponse
import com.zalralio.easyshipmentcargo.model.RefreshEvent
import com.zalralio.easyshipmentcargo.order.OrderDetailActivity
import com.zalralio.easyshipmentcargo.order.adapter.StateOrderAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StateOrderFragment : Fragment() {
    /**
     * Stays 0 when there are no arguments or no "status" key; it is sent as the request filter and
     * compared with RefreshEvent.position.
     */
    private var orderStatus = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            orderStatus = arguments?.getInt("status") ?: 0
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here and unregistering in onDetach limits RefreshEvent delivery to the time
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
        return inflater.inflate(R.layout.fragment_state_order, container, false)
    }

    /**
     * The adapter holds this same list, so getOrderList changes it in place and only has to notify
     * mAdapter.
     */
    private var list_data: MutableList<OrderListResponse.Order> = arrayListOf()
    private lateinit var mAdapter: StateOrderAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mAdapter = StateOrderAdapter(requireActivity(), list_data)
        mAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(position: Int) {
                ActivityUtils.startActivity(Bundle().apply {
                    putLong("key_id", list_data.get(position).id)
                }, OrderDetailActivity::class.java)
            }

        } )
        requireView().findViewById<RecyclerView>(R.id.list_order).adapter = mAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                getOrderList(1)
            }

        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // pages hold 20 orders; request the next page while more are available
                if(mAdapter.itemCount < sum)
                // For example, 40 items with sum 45 gives 40 / 20 + 1 = page 3; at 45 of 45 the
                // else branch just ends the load-more animation.
                getOrderList(mAdapter.itemCount / 20 + 1 )
                else
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }

        })
        getOrderList(1)
        }

    /**
     * Server total from the last non-null response; while it is -1, itemCount can never be below
     * it, so load-more only finishes the animation.
     */
    private var sum = -1
    private fun getOrderList(page: Int){
        HttpUtils.getOrderList(OrderListRequest().apply {
            pageNum = page
            status = orderStatus
        }) {

            if(it != null){
                sum = it.total
                if(it.list != null){
                    // Page 1 replaces the contents so a refresh does not duplicate rows; other
                    // pages append.
                    if(page == 1)
                    list_data.clear()
                    list_data.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Uses view? because the response can arrive after the view is destroyed; both
            // animations end, even for a null response.
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        // A value of -1 makes every tab reload; otherwise only the tab whose status matches
        // reloads.
        if(event.position == orderStatus || event.position == -1)
            getOrderList(1)

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment StateOrderFragment.
         */
        @JvmStatic
        fun newInstance(status: Int) =
            StateOrderFragment().apply {
                // onCreate reads the status back under the same key.
                arguments = Bundle().apply {
                    putInt("status", status)
                }
            }
    }
}
