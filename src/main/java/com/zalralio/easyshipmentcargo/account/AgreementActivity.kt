/*
 * Shows a web page under a toolbar, taking the title and URL from the launching intent's extras
 * under KEY_TITLE and KEY_URL; the toolbar's back button finishes the activity.
 */
package com.zalralio.easyshipmentcargo.account

import android.os.Bundle
import android.webkit.WebView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.widget.YchToolbar

class AgreementActivity : BaseActivity() {

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_URL = "key_url"
    }

    override var isDark: Boolean = true

    /**
     * Read lazily from extras on first use in onCreate; null when the extra or the extras bundle
     * is absent.
     */
    private val pageTitle by lazy {
        intent.extras?.getString(KEY_TITLE)
    }
    private val pageUrl by lazy {
        intent.extras?.getString(KEY_URL)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        findViewById<YchToolbar>(R.id.toolbar).setTitle(pageTitle)
        findViewById<YchToolbar>(R.id.toolbar).setOnBackClickListener {
            finish()
        }
        val view = findViewById<WebView>(R.id.webView)
        // The URL is forced non-null, so starting this activity without KEY_URL throws here.
        view.loadUrl(pageUrl!!)
    }
}
