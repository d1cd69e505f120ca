/*
 * Shows one invoice picture, loading the path passed under KEY_DATA into pv with Glide; the back
 * button closes the screen.
 */
package com.zalralio.easyshipmentcargo.order

import android.os.Bundle
import com.bumptech.glide.Glide
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_invoice_pic.*

class InvoicePicActivity : BaseActivity() {
    companion object {
        const val KEY_DATA = "key_data"
    }

    override var isDark: Boolean = true
    // Both !! throw if the extra is missing; InvoiceActivity only starts this screen with a
    // non-empty path.
    private val data: String by lazy { intent.extras!!.getString(KEY_DATA)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_pic)
        RxBus.clicks(iv_back) { finish() }
        Glide.with(this).load(data).into(pv)
    }
}
