/*
 * Lists the payments for one order, whose id comes from the intent extras, and lets the user open
 * a row's payment proof pictures. The list is fetched on every resume and on each pull-to-refresh.
 * Each result replaces the contents of list_data, the same list the adapter was built with, and
 * then the adapter is notified. A row tap collects picture URLs from the comma-separated
 * voucherPic string and the bankPic entries, then opens PayPicActivity with them, or shows a toast
 * when there are none.
 */
package com.zalralio.easyshipmentcargo.order

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.PayListResponse
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.order.adapter.PayListAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

class PayListActivity : BaseActivity() {

    private val id: Long by lazy {
        intent.extras!!.getLong(KEY_ID)
    }
    /**
     * Shared by reference with mAdapter, so it is changed in place rather than reassigned.
     */
    val list_data = mutableListOf<PayListResponse>()
    lateinit var mAdapter: PayListAdapter

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_list)
        // Created in onCreate, before onResume starts the first fetch that needs it.
        mAdapter = PayListAdapter(this, list_data)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val list_url = mutableListOf<String>()

                val bean = list_data[position]
                val voucherPic = bean.voucherPic
                if (!voucherPic.isNullOrEmpty()) {
                    // For example, "a.jpg,b.jpg" plus one bankPic entry gives three URLs, with the
                    // voucher pictures first.
                    voucherPic.split(",").forEach {
                        list_url.add(it)
                    }
                }
                val bankPicBean = bean.bankPic
                if (!bankPicBean.isNullOrEmpty()) {
                    bankPicBean.forEach {
                        list_url.add(it.bankPic)
                    }
                }
                if (list_url.isNullOrEmpty()) {
                    toast("暂无支付凭证图片")
                } else {
                    val bundle = Bundle()
                    // The URLs are passed as a string ArrayList under "key_data".
                    bundle.putStringArrayList("key_data", ArrayList<String>(list_url))
                    ActivityUtils.startActivity(bundle, PayPicActivity::class.java)
                }
            }
        })
        findViewById<RecyclerView>(R.id.list_pay).adapter = mAdapter
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getPayList()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        getPayList()
    }

    private fun getPayList() {
        HttpUtils.getPayList(RequestWithId(id)) {
            if (it != null) {
                // A null response keeps the previous rows on screen.
                list_data.clear()
                list_data.addAll(it)
                mAdapter.notifyDataSetChanged()
            }
            // Called whether or not data arrived, so the pull-to-refresh indicator always stops.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        }
    }

    companion object {
        const val KEY_ID = "key_id"
    }
}
