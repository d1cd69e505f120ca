/*
 * Shows a paged list of truck listings with pull-to-refresh and load-more. Every resume calls
 * autoRefresh, which fires the refresh listener and reloads page 1. getRealTimeRoute stores the
 * server total in sum and fills list_data, which the adapter shares by reference. sum and the
 * adapter's item count together decide the next page number and when loading stops. Tapping the
 * call button first checks the cargo owner's status: status 2 dials the phone, and any other
 * status opens a dialog leading to authentication.
 */
package com.zalralio.easyshipmentcargo.land.truck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.auth.CheckCompActivity
import com.zalralio.easyshipmentcargo.mine.auth.GuidActivity
import com.zalralio.easyshipmentcargo.model.Page
import com.zalralio.easyshipmentcargo.model.RealTimeRouteListResponse
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import kotlinx.android.synthetic.main.fragment_truck.*

class TruckFragment : BaseFragment() {

    private lateinit var mAdapter: TruckAdapter
    // The adapter is given this same list instance, so clearing or adding to it and then notifying
    // changes what is shown.
    var list_data: MutableList<RealTimeRouteListResponse.RealTimeRouteInfo> = mutableListOf()
    // This is the total reported by the server. While it is still -1, the item count can never be
    // below it, so load-more marks no more data.
    private var sum = -1;
    // Switches rv_list between content and the empty view. It stays null until initView runs.
    private var helper : StatusManager?=null;

    companion object {
        @JvmStatic
        fun newInstance() =
            TruckFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_truck, container, false)
    }

    // initView runs here because the synthetic views rv_list and refresh need the inflated view
    // from onCreateView.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        // The empty view and the error view show the same text.
        helper = StatusManager.Builder(activity)
            .setContentView(rv_list)
            .setEmptyView(EmptyDataView(requireContext(), "暂无车源"))
            .setErrorView(EmptyDataView(requireContext(), "暂无车源"))
            .build()
        helper?.init(this)
        mAdapter = TruckAdapter(list_data)
        mAdapter.addChildClickViewIds(R.id.ll_call_phone)
        // Position i indexes list_data directly, which works because the adapter holds that same
        // list.
        mAdapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            // 开启通过审核后打电话权限
            isLoading(true)
            HttpUtils.checkCargoOwnerStatus(RequestWithId(list_data[i].id)){
                isLoading(false)
                // A null status result only ends the loading state, with no message.
                if (it!=null){
                    if (it?.status != 2) {//是否完成了认证
                        AlertDialog.Builder(requireActivity()).setTitle("您还未完成货主认证，暂无权限！").setPositiveButton("前往认证"){
                                _, _ ->
                            //authInfo数据
                            if (it.status==null){
                                ActivityUtils.startActivity(GuidActivity::class.java)
                            }else{
                                HttpUtils.getAuthInfo{ authInfo->
                                    if (authInfo!=null){
                                        var bundle=Bundle()
                                        bundle.putSerializable("key_data",authInfo!!)
                                        ActivityUtils.startActivity(bundle,CheckCompActivity::class.java)
                                    }
                                }

                            }
                        }.create().show()
                    }else{
                        NameUtil.callPhone(requireContext(),it.phone)
                    }
                }
            }
        }
        rv_list.adapter=mAdapter
        refresh.setOnRefreshListener {
            getRealTimeRoute(1)
        }
        refresh.setOnLoadMoreListener {
            // The page number comes from the item count at 20 per page. For example, 40 items give
            // 40 / 20 + 1 = page 3.
            if (mAdapter.itemCount < sum) {
                getRealTimeRoute(mAdapter.itemCount / 20 + 1)
            } else {
                refresh.setNoMoreData(true)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        refresh.autoRefresh()
    }

    // Page 1 replaces list_data, while later pages append to it.
    private fun getRealTimeRoute(num: Int) {
        HttpUtils.getRealTimeRoute(Page().apply { pageNum = num }) {
            // A null response shows the empty view but leaves list_data unchanged.
            if (it == null) {
                helper?.showEmpty()
            } else {
                sum = it.total
                // An empty later page leaves the rows already loaded on screen.
                if (it.list.isNullOrEmpty()) {
                    if (num == 1) {
                        helper?.showEmpty()
                    }
                } else {
                    helper?.showContent()
                    if (num == 1) list_data.clear()
                    list_data.addAll(it.list!!)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // finishRefresh is called after every response, including load-more ones.
            refresh.finishRefresh()
            // For example, with a total of 45, 40 items end the load-more normally, while 45 items
            // mark no more data.
            if (mAdapter.itemCount < sum) {
                refresh.finishLoadMore()
            } else {
                refresh.setNoMoreData(true)
            }
        }
    }
}
