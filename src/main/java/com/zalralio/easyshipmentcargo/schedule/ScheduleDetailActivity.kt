/*
 * Shows one schedule's ship details, fetched by the id passed in the intent extras. onCreate wires
 * the back button and a StatusManager around the content layout, using EmptyView for both the
 * empty and error states. Each onResume refetches through HttpUtils and shows loading first. A
 * non-null response is stored in data, rendered by updateUI, and then the content is shown; a null
 * response shows the error view.
 */
package com.zalralio.easyshipmentcargo.schedule

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.banzhi.statusmanager.StatusManager
import com.google.android.flexbox.FlexboxLayoutManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.model.ScheduleDetailResponse
import com.zalralio.easyshipmentcargo.model.ShipLoadInfo
import com.zalralio.easyshipmentcargo.schedule.adapter.LoadAdapter
import com.zalralio.easyshipmentcargo.widget.EmptyView

class ScheduleDetailActivity: BaseActivity() {
    companion object {
        /**
         * Callers must put a Long under this key, because the id is read with getLong.
         */
        const val KEY_ID = "key_id"
    }

    private var helper: StatusManager? = null
    override var isDark = true
    /**
     * Read lazily on first fetch; extras!! throws if the intent has no extras, and getLong gives 0
     * when only the key is missing.
     */
    private val id by lazy { intent.extras!!.getLong(KEY_ID) }
    /**
     * Set only on a successful response, so updateUI must never run before one arrives.
     */
    private lateinit var data: ScheduleDetailResponse
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_detail)

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }

        helper = StatusManager.Builder(this)
            .setContentView(findViewById<LinearLayoutCompat>(R.id.ll_content))
            .setEmptyView(EmptyView(this))
            .setErrorView(EmptyView(this))
            .build()
        helper?.init(this)
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every return to the foreground, not only the first launch.
        getScheduleDetail()
    }

    private fun getScheduleDetail() {
        helper?.showLoading()
        HttpUtils.getScheduleDetail(RequestWithId(id)) {
            if (it != null) {
                data = it
                updateUI()
                helper?.showContent()
            } else {
                helper?.showError()
            }
        }
    }

    private fun updateUI() {
        findViewById<AppCompatTextView>(R.id.tv_name).text = data.shipName
        findViewById<AppCompatTextView>(R.id.tv_owner).text = data.shipOwnerName
        findViewById<AppCompatTextView>(R.id.tv_ais).text = data.ais
        findViewById<AppCompatTextView>(R.id.tv_start).text = data.emptyPort
        findViewById<AppCompatTextView>(R.id.tv_end).text = data.endPort

        // A null list becomes empty, so the adapter always receives a list.
        val list = data.shipInfoLoadList ?: ArrayList<ShipLoadInfo>()

        findViewById<RecyclerView>(R.id.list_load).apply {
            // Flexbox lets load items wrap onto several rows.
            layoutManager = FlexboxLayoutManager(this@ScheduleDetailActivity)
            adapter = LoadAdapter(this@ScheduleDetailActivity, list)
        }
    }

}
