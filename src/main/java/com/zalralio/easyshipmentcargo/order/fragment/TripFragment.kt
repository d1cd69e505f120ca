/*
 * Shows the sailing-task flow steps for one order, fetched by id through
 * HttpUtils.getOrderSupervisionInfo. The id comes from the arguments set by newInstance. onResume
 * and pull-to-refresh both call the same loader. Each response builds a new TripFlowAdapter for
 * list_flow and then stops the refresh animation.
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
import com.zalralio.easyshipmentcargo.order.adapter.TripFlowAdapter

class TripFragment : Fragment() {
    /**
     * Set from the arguments in onCreate; getOrderSupervisionInfo uses it with !!, so the
     * arguments must carry it before onResume runs.
     */
    private var id: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            id = it.getLong("id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_trip, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                getOrderSupervisionInfo()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the steps are current after returning from another screen.
        getOrderSupervisionInfo()
    }

    private fun getOrderSupervisionInfo(){
        HttpUtils.getOrderSupervisionInfo(RequestWithId(id!!)) {
            // Returns early if the view was destroyed before the response arrived, so the
            // requireView calls below do not throw.
            view ?: return@getOrderSupervisionInfo

            if(it != null){

                // A missing sailing task or flow list installs an empty adapter that clears the
                // old steps; a null response keeps the current adapter.
                if(it.sailingTask?.taskFlowList != null)
                requireView().findViewById<RecyclerView>(R.id.list_flow).adapter = TripFlowAdapter(requireActivity(), it.sailingTask.taskFlowList)
                else
                    requireView().findViewById<RecyclerView>(R.id.list_flow).adapter = TripFlowAdapter(requireActivity(), emptyList())
            }
            // Also runs for a null response, so the indicator stops whenever the view still
            // exists.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment TripFragment.
         */
        @JvmStatic
        fun newInstance(id: Long) =
            TripFragment().apply {
                // onCreate reads this id back under the same key.
                arguments = Bundle().apply {
                    putLong("id", id)
                }
            }
    }
}
