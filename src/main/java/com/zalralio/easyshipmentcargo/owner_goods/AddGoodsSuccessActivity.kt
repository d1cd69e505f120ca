/*
 * Shows a confirmation screen after goods are added. Back and continue just close it. Check opens
 * the goods detail screen with the same extras this screen received, then closes this one.
 */
package com.zalralio.easyshipmentcargo.owner_goods

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity

class AddGoodsSuccessActivity : BaseActivity() {
    companion object {
        const val KEY_ID = "key_id"
    }

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_goods_success)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatButton>(R.id.btn_check).setOnClickListener {
            // The extras are passed on unchanged, so the detail screen finds its id under the key
            // it reads; if no extras were passed, the !! throws.
            ActivityUtils.startActivity(intent.extras!!, OwnerGoodsDetailActivity::class.java)
            finish()
        }
        findViewById<AppCompatButton>(R.id.btn_continue).setOnClickListener {
            finish()
        }
    }
}
