/*
 * Shows shipment tracking as a web page inside the screen. The id and name come from the intent
 * extras under KEY_ID and KEY_NAME and are read lazily when onCreate builds the URL. AgentWeb
 * loads that URL into ll_content with its default progress indicator.
 */
package com.zalralio.easyshipmentcargo.order

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.just.agentweb.AgentWeb
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.network.manager.NetManager
import java.net.URLEncoder

/**
 * 物流追踪
 */
class ShipTrailActivity : BaseActivity() {

    /**
     * intent.extras!! throws if the screen is started without extras; a missing KEY_ID gives
     * getLong's default of 0.
     */
    private val id: Long by lazy { intent.extras!!.getLong(KEY_ID) }
    /**
     * A missing name falls back to an empty string, so the encode call below never receives null.
     */
    private val name: String by lazy { intent.extras!!.getString(KEY_NAME) ?: "" }

    private var dark = true
    override var isDark: Boolean
        get() = dark
        set(isDark) {
            dark = isDark
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ship_trail)

        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) { finish() }

        // The id becomes a path segment and the name is UTF-8 URL-encoded into the s parameter, so
        // that "A B" arrives as "A+B".
        val url = NetManager.h5Url+"orderTackH5/$id?s=" + URLEncoder.encode(name, "UTF-8")
        Log.i("AgentWeb", url)
        AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<RelativeLayout>(R.id.ll_content),
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }

    /**
     * Callers must put these keys in the Bundle they use to start this screen.
     */
    companion object {
        const val KEY_ID = "key_id"
        const val KEY_NAME = "key_name"
    }
}
