/*
 * Shows the user's saved addresses in a pull-to-refresh list, loaded through
 * HttpUtils.getAddressList each time the screen resumes, so returning from AddAddressActivity
 * shows any changes. A StatusManager wraps the list and switches between the content and an empty
 * view. The header button opens AddAddressActivity with no extras, and tapping a row opens it with
 * that Address under key_data.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.adapter.AddressAdapter
import com.zalralio.easyshipmentcargo.model.Address
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import kotlinx.android.synthetic.main.activity_address_list.*

class AddressListActivity : BaseActivity() {
    override var isDark = true

    private var helper: StatusManager? = null
    // Refilled in place on every load and read by the row click handler, so position i indexes the
    // same list the adapter shows.
    private var list_data: MutableList<Address> = mutableListOf()
    private lateinit var mAdapter: AddressAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)

        helper = StatusManager.Builder(this@AddressListActivity)
            .setContentView(findViewById<RecyclerView>(R.id.list_address))
            .setLoadingView(SimpleLoadingView(this@AddressListActivity))
            .setEmptyView(EmptyDataView(this@AddressListActivity, "暂无数据"))
            .build()
        helper?.init(this@AddressListActivity)
        iv_back.setOnClickListener {
            finish()
        }
        tv_end.setOnClickListener {
            ActivityUtils.startActivity(AddAddressActivity::class.java)
        }
        refresh.setOnRefreshListener {
            getAddressList()
        }
    }

    override fun onResume() {
        super.onResume()
        getAddressList()
    }

    private fun getAddressList() {
        HttpUtils.getAddressList {
            // Only a null result shows the empty view; a non-null empty list shows content with no
            // rows. A new adapter is built on every load.
            if (it != null) {
                helper?.showContent()
                list_data.clear()
                list_data.addAll(it)
                mAdapter = AddressAdapter(list_data, false)
                mAdapter.setOnItemClickListener { _, _, i ->
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", list_data[i])
                    ActivityUtils.startActivity(bundle, AddAddressActivity::class.java)
                }
                list_address.adapter = mAdapter
            } else {
                helper?.showEmpty()
            }
            // Runs on both branches, so the refresh and load-more indicators stop whatever the
            // result.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }
}
