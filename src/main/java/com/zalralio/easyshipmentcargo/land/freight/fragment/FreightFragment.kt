/*
 * Shows a paged, pull-to-refresh list of freight entries, with one status view covering the empty
 * and error cases. onActivityCreated wires the status manager, adapter and listeners. Each
 * onResume reloads page 1 and updates the message icon. Pages are fetched through HttpUtils into
 * list_data, the same list the adapter displays. sum stores the server's total count and decides
 * whether more pages can load. The toolbar's end button checks owner verification before the
 * publish screen opens, and its back button marks messages read and opens the message screen.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.freight.FreightDetailActivity
import com.zalralio.easyshipmentcargo.land.freight.PublishFreightActivity
import com.zalralio.easyshipmentcargo.land.freight.adapter.FreightAdapter
import com.zalralio.easyshipmentcargo.mine.MessageActivity
import com.zalralio.easyshipmentcargo.mine.auth.CheckCompActivity
import com.zalralio.easyshipmentcargo.mine.auth.GuidActivity
import com.zalralio.easyshipmentcargo.model.AuthInfoResponse
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckGoodsListResponse
import com.zalralio.easyshipmentcargo.model.Page
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.fragment_freight.*
import java.util.ArrayList

/**
 * 陆运货盘列表Fragment
 */
class FreightFragment : BaseFragment() {

    private var helper: StatusManager? = null

    private lateinit var mAdapter: FreightAdapter

    /**
     * Starting at -1 means that before any response, itemCount (0) is not less than sum, so a
     * load-more request only marks the list as having no more data.
     */
    private var sum:Int = -1

    /**
     * The adapter shows this list directly, so it is changed here and then refreshed with
     * notifyDataSetChanged.
     */
    private var list_data = ArrayList<CargoOrderTruckGoodsListResponse.CargoOrderTruckGoodsInfo>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_freight, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        helper = StatusManager.Builder(activity)
            .setContentView(rv_list).setEmptyView(EmptyDataView(requireContext(), "暂无货盘，请发布货源！"))
            .setErrorView(EmptyDataView(requireContext(), "暂无货盘，请发布货源！")).build()
        // helper 可空判断
        helper?.init(this)
        mAdapter = FreightAdapter(list_data)
        // Registering this view sends taps on it to the child click listener below.
        mAdapter.addChildClickViewIds(R.id.tv_call_phone)
        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, view: View, i: Int ->
            val bundle = Bundle()
            // The tapped row's id goes to the detail screen under key_id.
            bundle.putLong("key_id",list_data[i].id)
            ActivityUtils.startActivity(bundle,FreightDetailActivity::class.java)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            HttpUtils.getServiceTel {
                if (it != null) {
                    if (it.serviceTel == null) {
                        toast("暂无客服电话")
                    } else {
                        NameUtil.callPhone(adapter.context, it.serviceTel)
                    }
                }
            }
        }

        rv_list.adapter = mAdapter

        refresh.setOnRefreshListener {
            getCargoOrderTruckGoodsList(1)

        }

        refresh.setOnLoadMoreListener {
            if(mAdapter.itemCount<sum){
                // Pages are assumed to hold 20 rows. For example, 40 loaded rows with sum 55
                // requests page 40/20+1 = 3.
                getCargoOrderTruckGoodsList(mAdapter.itemCount/20+1)
            }else{
                refresh.setNoMoreData(true)
            }

        }
    }

    private fun initListener() {
        toolbar.setOnEndClickListener {
            checkAuth()
        }
        toolbar.setOnBackClickListener {
            readAllMessage()
            ActivityUtils.startActivity(MessageActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // This triggers the refresh listener, so page 1 reloads each time the fragment resumes.
        refresh.autoRefresh()
        getMessageStatus()

    }

    private fun getCargoOrderTruckGoodsList(num: Int) {
        val page = Page()
        page.pageNum = num
        HttpUtils.getCargoOrderTruckGoodsList(page) {
            if (it == null) {
                // A null response shows the empty view on any page, even while loaded rows remain
                // in the list.
                helper?.showEmpty()
            } else {
                sum = it.total
                if (it.list.isNullOrEmpty()) {
                    // An empty later page keeps the rows already loaded and leaves the view
                    // unchanged.
                    if (num == 1) {
                        helper?.showEmpty()
                    }
                } else {
                    helper?.showContent()
                    if (num == 1) {
                        // Page 1 replaces the list instead of appending to it.
                        list_data.clear()
                    }
                    list_data.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both the refresh and load-more indicators are finished after every response,
            // whatever it contains.
            refresh.finishRefresh()
            if(mAdapter.itemCount<sum){
                refresh.finishLoadMore()
            }else{
                refresh.setNoMoreData(true)
            }

        }

    }

    private fun getMessageStatus() {
        HttpUtils.getMessageStatus {
            // The back icon switches between two images based on the boolean status.
            toolbar.setBackImage(if (it) R.mipmap.xx1 else R.mipmap.xx)
        }
    }

    private fun readAllMessage() {
        // The result is ignored, so the message screen opens without waiting for this call.
        HttpUtils.readAllMessage {

        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment
         * @return A new instance of fragment FreightFragment.
         */
        @JvmStatic
        fun newInstance(): FreightFragment {
            val fragment = FreightFragment()
            val args = Bundle()
            // The arguments bundle is empty.
            fragment.arguments = args
            return fragment
        }
    }

    private fun checkAuth() {
        // The loading indicator stays visible until the verification info returns.
        isLoading(true)
        HttpUtils.getAuthInfo {
            isLoading(false)
            if (it == null) {
                showAlert(it)

            } else {
                when (it.auditStatus) {
                    // Only status 2 opens the publish screen. Any other value, including null,
                    // shows the prompt.
                    2 -> {
                        ActivityUtils.startActivity(PublishFreightActivity::class.java)

                    }
                    else -> {
                        showAlert(it)
                    }
                }
            }
        }
    }

    /**
     * The prompt's button opens the guide screen when there is no info or no status. Otherwise it
     * opens CheckCompActivity with the whole info object stored under key_data.
     */
    private fun showAlert(info: AuthInfoResponse?) {
        AlertDialog.Builder(requireActivity())
            .setTitle("您还未完成货主认证，暂无权限！")
            .setPositiveButton("前往认证") { dia: DialogInterface, i: Int ->
                if (info == null) {
                    ActivityUtils.startActivity(GuidActivity::class.java)
                } else {
                    if (info.auditStatus == null) {
                        ActivityUtils.startActivity(GuidActivity::class.java)
                    } else {
                        val bundle = Bundle()
                        bundle.putSerializable("key_data", info)
                        ActivityUtils.startActivity(bundle, CheckCompActivity::class.java)
                    }
                }
            }.create().show()
    }

}
