/*
 * Shows the owner's goods list with pull-to-refresh, paged load-more, a message badge and an
 * add-goods button that is gated on authentication. Clicks and listeners are wired in
 * onActivityCreated, and onResume then reloads page one and the badge, so the lateinit adapter
 * exists before any response arrives. getOwnerGoodsList fills list_data, which the adapter
 * displays, and records the server total in sum for the load-more check. Adding goods first
 * fetches the auth info: only an audit status of 2 opens the add screen, and otherwise showAlert
 * routes to a guide screen or to a check screen chosen by auth type.
 */
package com.zalralio.easyshipmentcargo.main.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.MessageActivity
import com.zalralio.easyshipmentcargo.mine.auth.CheckCompActivity
import com.zalralio.easyshipmentcargo.mine.auth.CheckPersonAuthActivity
import com.zalralio.easyshipmentcargo.mine.auth.CheckPersonCompActivity
import com.zalralio.easyshipmentcargo.mine.auth.GuidActivity
import com.zalralio.easyshipmentcargo.model.AuthInfoResponse
import com.zalralio.easyshipmentcargo.model.OwnerGoodsListResponse
import com.zalralio.easyshipmentcargo.model.Page
import com.zalralio.easyshipmentcargo.owner_goods.AddOwnerGoodsActivity
import com.zalralio.easyshipmentcargo.owner_goods.OwnerGoodsDetailActivity
import com.zalralio.easyshipmentcargo.owner_goods.adapter.OwnerGoodsAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus.clicks

class GoodsFragment : BaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_goods, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Marks all messages read before opening the message screen; the result of that request is
        // ignored.
        requireView().findViewById<ConstraintLayout>(R.id.cl_message).clicks {
            readAllMessage()
            ActivityUtils.startActivity(MessageActivity::class.java)
        }
        requireView().findViewById<AppCompatTextView>(R.id.add_goods).clicks {
            checkAuth()
        }
        requireView().findViewById<RecyclerView>(R.id.list_goods).run {
            mAdapter = OwnerGoodsAdapter(requireActivity(), list_data)
            mAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val bundle = Bundle()
                    // Passes the tapped row's id as a Long under key_id for the detail screen.
                    bundle.putLong("key_id", list_data[position].id.toLong())
                    ActivityUtils.startActivity(bundle, OwnerGoodsDetailActivity::class.java)
                }
            })
            adapter = mAdapter
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object :
            OnRefreshListener {
            // A pull-down always restarts from page one, which clears list_data when the results
            // arrive.
            override fun onRefresh(it: RefreshLayout) {
                getOwnerGoodsList(1)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Pages are assumed to hold 20 rows: with 40 rows shown and sum 55, page 40/20+1 =
                // 3 is requested. While sum is still -1, nothing loads and the spinner is just
                // stopped.
                if (mAdapter.itemCount < sum) {
                    getOwnerGoodsList((mAdapter.itemCount / 20) + 1)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }

            }
        })
    }

    /**
     * Runs on every return to this screen, so goods added or changed elsewhere show up without a
     * manual refresh.
     */
    override fun onResume() {
        super.onResume()
        getOwnerGoodsList(1)
        getMessageStatus()
    }

    private fun checkAuth() {
        isLoading(true)
        // The loading indicator is cleared before any branch, so it does not stay up after the
        // reply.
        HttpUtils.getAuthInfo {
            isLoading(false)
            if (it == null) {
                showAlert(it)
                return@getAuthInfo
            }
            // Only an audit status of exactly 2 counts as approved; missing info, a null status or
            // any other value shows the alert.
            if (it.auditStatus == null || it.auditStatus != 2) {
                showAlert(it)
                return@getAuthInfo
            }
            ActivityUtils.startActivity(AddOwnerGoodsActivity::class.java)

        }
    }

    private fun showAlert(authInfo: AuthInfoResponse?) {
        AlertDialog.Builder(requireActivity()).setTitle("您还未完成货主认证，暂无权限！")
            .setPositiveButton("前往认证", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    // Missing info or no audit status leads to the guide screen. Otherwise
                    // authType picks the screen: 1 and 2 each have their own, and every other
                    // value gets the combined one, which receives the info as key_data like the
                    // other two.
                    if (authInfo == null) {
                        ActivityUtils.startActivity(GuidActivity::class.java)
                    } else if (authInfo.auditStatus == null) {
                        ActivityUtils.startActivity(GuidActivity::class.java)
                    } else if (authInfo.authType == 1) {
                        val bundle = Bundle()
                        bundle.putSerializable("key_data", authInfo)
                        ActivityUtils.startActivity(bundle, CheckPersonAuthActivity::class.java)
                    } else if (authInfo.authType == 2) {
                        val bundle = Bundle()
                        bundle.putSerializable("key_data", authInfo)
                        ActivityUtils.startActivity(bundle, CheckCompActivity::class.java)
                    } else {
                        val bundle = Bundle()
                        bundle.putSerializable("key_data", authInfo)
                        ActivityUtils.startActivity(bundle, CheckPersonCompActivity::class.java)
                    }
                }
            }).create().show()
    }

    /**
     * Server-reported total number of goods. It stays -1 until the first successful reply, which
     * makes the load-more check fail.
     */
    private var sum = -1

    private fun getOwnerGoodsList(page: Int) {
        val pageRequest = Page()
        pageRequest.pageNum = page
        HttpUtils.getOwnerGoodsList(pageRequest) {
            if (it != null) {
                this.sum = it.total

                it.list?.run {
                    // Page one replaces the list and later pages append to it; a null list in the
                    // reply leaves the data untouched.
                    if (page == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(this)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both spinners are stopped even on a failed reply, and view?. skips this if the view
            // has been destroyed in the meantime.
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
        }
    }

    /**
     * Set in onActivityCreated; the load callbacks use it, so loading must not start before then.
     */
    private lateinit var mAdapter: OwnerGoodsAdapter
    private var list_data: MutableList<OwnerGoodsListResponse.OwnerGoodsInfo> = arrayListOf()

    companion object {


        @JvmStatic
        fun newInstance() =
            GoodsFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    private fun getMessageStatus() {
        HttpUtils.getMessageStatus {
            // A null status counts as no unread messages and hides the dot.
            view?.findViewById<AppCompatImageView>(R.id.iv_point)?.visibility =
                if (it == true) View.VISIBLE else View.GONE
        }
    }

    private fun readAllMessage() {
        HttpUtils.readAllMessage { }
    }
}
