/*
 * Shows the transaction detail layout with isDark set. Nothing is loaded or bound, so only the
 * layout's static content appears.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity

class TransactionDetailActivity : BaseActivity() {
    override var isDark: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction_detail)
    }
}
