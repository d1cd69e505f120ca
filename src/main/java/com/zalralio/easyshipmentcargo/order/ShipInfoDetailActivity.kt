/*
 * Loads one ship, by the id in the "key_id" extra, once in onCreate. From the result it fills the
 * page: the particulars fragment goes into fl_info, and the certificates go into the list's
 * adapter.
 */
package com.zalralio.easyshipmentcargo.order

import android.os.Bundle
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.order.adapter.CertificateAdapter
import com.zalralio.easyshipmentcargo.order.fragment.ShipInfoFragment
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_ship_info_detail.*

/**
 * One ship: its particulars (ShipInfoFragment) above its certificates.
 */
class ShipInfoDetailActivity : BaseActivity() {

    override var isDark: Boolean = true

    private val id: Long by lazy {
        intent.extras!!.getLong("key_id")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ship_info_detail)
        toolbar.setOnBackClickListener {
            finish()
        }
        isLoading(true)
        HttpUtils.getShipInfoDetail(RequestWithId(id)) {
            // Loading is turned off whenever the callback runs, before the null check, so it
            // clears on an empty result too.
            isLoading(false)
            // A null result only shows a toast and leaves the page unfilled.
            if (it == null) {
                toast("暂无船舶详情")
                return@getShipInfoDetail
            }
            supportFragmentManager.beginTransaction().replace(R.id.fl_info, ShipInfoFragment.newInstance(it)).commit()
            list_certificate.adapter = CertificateAdapter(this, it.shipInfoCertificateList)
        }
    }
}
