/*
 * Shows a vehicle's route for one order in a WebView. The page URL is the NetManager base URL plus
 * an order path.
 */
package com.zalralio.easyshipmentcargo.land.waybill

import android.os.Bundle
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.network.manager.NetManager
import kotlinx.android.synthetic.main.activity_vehicle_trajectory.*

class VehicleTrajectoryActivity : BaseActivity() {
    companion object {
        const val KEY_ORDER_ID = "key_order_id"
    }

    override var isDark: Boolean = true
    // If the intent has no extras, orderId is null and the URL ends in "null". If extras exist
    // without the key, getLong gives 0.
    private val orderId by lazy { intent.extras?.getLong(KEY_ORDER_ID) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_trajectory)
        initView()
        initListener()
    }

    private fun initView() {
        // These settings must be applied before loadUrl so that the first page load runs with
        // them.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.loadUrl(NetManager.getH5OOrderTackUrl() + "orderTackH5ForT/${orderId}")
    }

    private fun initListener() {
        toolbar.setOnBackClickListener {finish()}
    }
}
