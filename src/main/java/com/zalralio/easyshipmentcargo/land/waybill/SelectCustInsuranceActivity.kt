/*
 * Lets the user pick an insurance company from a list fetched from the server and hands its code
 * and name back to the activity that launched this screen. onCreate first builds the status
 * manager and adapter, then loads the list with no name, then wires search. The toolbar search
 * action and the tv_end click both hide the keyboard, show loading and reload using the search
 * text. Each non-empty response replaces the contents of list_data, the list the adapter shares.
 * Tapping a row returns RESULT_OK with "code" and "value" extras and closes the screen.
 */
package com.zalralio.easyshipmentcargo.land.waybill

import android.app.Activity
import android.os.Bundle
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.waybill.adapter.SelectInsuranceAdapter
import com.zalralio.easyshipmentcargo.model.CustInsuranceListResponse
import com.zalralio.easyshipmentcargo.model.RequestWithName
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_select_cust_insurance.*

class SelectCustInsuranceActivity : BaseActivity() {
    override var isDark: Boolean = true
    private lateinit var mAdapter: SelectInsuranceAdapter
    // The adapter is built on this same list object, so it is refilled with clear/addAll rather
    // than reassigned.
    private var list_data: MutableList<CustInsuranceListResponse> = mutableListOf()
    private var helper: StatusManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_cust_insurance)
        initView()
        initData()
        initListener()
    }

    private fun initData() {
        // The first load sends a null name because no search text exists yet.
        getCustInsuranceListSelect(null)
    }

    private fun initView() {
        helper = StatusManager.Builder(this)
            .setContentView(list_insurance)
            .setLoadingView(SimpleLoadingView(this))
            .setEmptyView(EmptyDataView(this, "暂无保险公司"))
            .build()
        helper?.init(this)
        mAdapter = SelectInsuranceAdapter(list_data)
        // The position indexes list_data directly, which stays in step only because the adapter
        // shows that same list.
        mAdapter.setOnItemClickListener { _, _, position ->
            intent.putExtras(Bundle().apply {
                putString("code", list_data[position].code)
                putString("value", list_data[position].name)
            })
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        list_insurance.adapter = mAdapter
    }

    private fun initListener() {
        toolbar.setOnSearchClickListener {
            KeyboardUtils.hideSoftInput(this)
            isLoading(true)
            getCustInsuranceListSelect(it)
        }
        toolbar.setOnBackClickListener { finish() }
        RxBus.clicks(tv_end) {
            KeyboardUtils.hideSoftInput(this)
            isLoading(true)
            getCustInsuranceListSelect(toolbar.getSearchContent())
        }
    }


    private fun getCustInsuranceListSelect(name: String?) {
        HttpUtils.getCustInsuranceListSelect(RequestWithName(name)) {
            isLoading(false)
            // On a null or empty result list_data keeps its earlier rows, and only the status view
            // switches to empty.
            if (it.isNullOrEmpty()) {
                helper?.showEmpty()
            } else {
                helper?.showContent()
                list_data.clear()
                list_data.addAll(it)
                mAdapter.notifyDataSetChanged()
            }

        }
    }
}
