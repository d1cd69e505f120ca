/*
 * Shows the loading-task flow of one order in a pull-to-refresh list. The order id comes from the
 * arguments that newInstance sets, and onCreate reads it. The list is then fetched through
 * HttpUtils on every onResume and on every pull-down. Each reply replaces the list adapter before
 * the refresh indicator is closed.
 */
package com.zalralio.easyshipmentcargo.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.order.adapter.LoadFlowAdapter

import kotlin.jvm.JvmStatic

/**
 * description: 装货状态fragment
 */
class LoadStatusFragment : Fragment() {

    /**
     * Set only from the arguments, so the fragment has to be built through newInstance, because
     * the request forces this value non-null.
     */
    private var id: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getLong returns 0 when the key is absent, so an arguments bundle without the id
        // yields 0, not null.
        arguments?.let { id = it.getLong(ARG_PARAM1) }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_load_status, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Attached once each time the view is created; a pull-down reruns the same request that
        // onResume issues.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getOrderSupervisionInfo()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        getOrderSupervisionInfo()
    }

    /**
     * 获取数据
     */
    private fun getOrderSupervisionInfo() {
        // The callback may run after the view is gone, so every lookup uses the nullable view.
        HttpUtils.getOrderSupervisionInfo(RequestWithId(id!!)) { response ->
            // A null response leaves the list untouched; only the refresh is finished
            if (response != null) {
                // A null loadingTask or taskFlowList falls to the elvis branch, which installs an
                // empty adapter so earlier rows do not stay on screen.
                response.loadingTask?.taskFlowList?.let { data ->
                    view?.findViewById<RecyclerView>(R.id.list_flow)?.apply {
                        // Each reply gets a new adapter that replaces the previous one rather than
                        // updating it.
                        adapter = LoadFlowAdapter(requireActivity(), data)
                    }
                } ?: view?.findViewById<RecyclerView>(R.id.list_flow)?.apply {
                    adapter = LoadFlowAdapter(requireActivity(), listOf())
                }
            }
            // Runs for null and non-null replies alike, so the pull-down spinner closes whenever
            // the callback fires while the view still exists.
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        }
    }

    companion object {

        private const val ARG_PARAM1 = "id"

        @JvmStatic
        fun newInstance(id: Long) = LoadStatusFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_PARAM1, id)
            }
        }
    }
}
