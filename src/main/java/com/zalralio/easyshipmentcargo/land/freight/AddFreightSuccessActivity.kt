/*
 * Shows a success screen: back and check just close it, while continue opens the freight
 * publishing screen and closes this one.
 */
package com.zalralio.easyshipmentcargo.land.freight

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.widget.YchToolbar

class AddFreightSuccessActivity : BaseActivity() {

    companion object {
        const val KEY_ID = "key_id"
    }

    /**
     * Read on first use; throws if the intent has no extras, and is 0 when the key is missing.
     */
    private val id by lazy {
        intent.extras!!.getLong(KEY_ID)
    }

    override var isDark = true



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_freight_success)

        findViewById<YchToolbar>(R.id.toolbar).setOnBackClickListener { finish() }

        findViewById<AppCompatButton>(R.id.btn_check).setOnClickListener {
            finish()
        }

        findViewById<AppCompatButton>(R.id.btn_continue).setOnClickListener {
            ActivityUtils.startActivity(PublishFreightActivity::class.java)
            // Finishing keeps this screen out of the back stack.
            finish()
        }
    }

}
