/*
 * Lists the invoices for the id given in the intent and opens an invoice's picture on tap. The
 * list is fetched on every resume and on pull-to-refresh, and the results replace the contents of
 * list_data in place, since the adapter shares that list. Items without a picture path only show a
 * toast.
 */
package com.zalralio.easyshipmentcargo.order

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.InvoiceInfo
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.order.adapter.InvoiceListAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_invoice.*

class InvoiceActivity : BaseActivity() {

    companion object {
        const val KEY_ID = "key_id"
    }

    private val id: Long by lazy { intent.extras!!.getLong(KEY_ID) }
    lateinit var mAdapter: InvoiceListAdapter
    override var isDark: Boolean = true
    // The adapter holds this same list, so it is cleared and refilled rather than reassigned.
    val list_data = mutableListOf<InvoiceInfo>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice)
        mAdapter = InvoiceListAdapter(this, list_data)
        mAdapter.setOnItemClickListener {
            var path = list_data[it].invoicePic
            if (!path.isNullOrEmpty()) {
                val bundle = Bundle()
                bundle.putString(InvoicePicActivity.KEY_DATA, path)
                ActivityUtils.startActivity(bundle, InvoicePicActivity::class.java)
            } else
                toast("暂无发票图片")
        }
        list_invoice.adapter = mAdapter
        RxBus.clicks(iv_back) {
            finish()
        }
        refresh.setOnRefreshListener {
            getInvoiceList()
        }
    }

    // onCreate fetches nothing itself, so this call does the first load and also reloads when the
    // user returns from the picture screen.
    override fun onResume() {
        super.onResume()
        getInvoiceList()
    }

    private fun getInvoiceList() {
        HttpUtils.getInvoiceList(RequestWithId(id)) {
            // A null response keeps the old items, but the refresh indicator is still stopped.
            it?.let {
                list_data.clear()
                list_data.addAll(it)
                mAdapter.notifyDataSetChanged()
            }
            refresh.finishRefresh()
        }
    }
}
