/*
 * Lists the user's addresses so that one can be picked and returned to the caller, or opened for
 * editing. getAddressList runs on every resume and on pull-to-refresh, fills list_data and builds
 * a fresh AddressAdapter. StatusManager switches between the loading, content and empty views.
 * Tapping a row puts that Address under KEY_DATA with result code 801 and finishes. The edit icon
 * opens AddAddressActivity with the same extra.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.adapter.AddressAdapter
import com.zalralio.easyshipmentcargo.model.Address
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import kotlinx.android.synthetic.main.activity_select_address.*

class SelectAddressActivity : BaseActivity() {

    override var isDark: Boolean =true

    lateinit var mAdapter: AddressAdapter
    var list_data = mutableListOf<Address>()
    var helper: StatusManager?=null

    companion object {
        /**
         * Extra key for the Address, used both in the returned result and in the edit screen's
         * bundle.
         */
        const val KEY_DATA="key_data"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_address)

        helper = StatusManager.Builder(this)
                .setContentView(list_address) // 设置页面加载成功的布局
                .setLoadingView(SimpleLoadingView(this))
                .setEmptyView(EmptyDataView(this,"暂无数据")).build()
        helper?.init(this)

        tv_end.setOnClickListener {
            ActivityUtils.startActivity(AddAddressActivity::class.java)
        }

        iv_back.setOnClickListener {
            finish()
        }

        refresh.setOnRefreshListener {
            getAddressList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here makes addresses added or edited in AddAddressActivity show on return.
        getAddressList()
    }

    private fun getAddressList(){
        HttpUtils.getAddressList { s ->
            s?.let {
                helper?.showContent()
                list_data.clear()
                list_data.addAll(it)

                // A new adapter, with new listeners, is made on each load. Both listeners read
                // list_data by position.
                mAdapter = AddressAdapter(list_data,true).apply {
                    addChildClickViewIds(R.id.iv_edit)
                    setOnItemClickListener { _, _, pos ->
                        val bundle =Bundle()
                        bundle.putSerializable(KEY_DATA,list_data[pos])
                        // The extras go onto this activity's own launch intent, which is then sent
                        // back as the result.
                        intent.putExtras(bundle)
                        setResult(801,intent)
                        finish()
                    }
                    setOnItemChildClickListener { adapter, view, position ->
                        val bundle = Bundle()
                        bundle.putSerializable(KEY_DATA,list_data[position])
                        ActivityUtils.startActivity(bundle, AddAddressActivity::class.java)

                    }
                }

                list_address.adapter = mAdapter
            } ?: kotlin.run { helper?.showEmpty() }

            // Runs for both outcomes, so the refresh spinner stops once the reply arrives.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }
}
