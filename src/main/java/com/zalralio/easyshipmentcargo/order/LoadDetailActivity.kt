/*
 * Shows a supervision summary for one order, whose long id comes from the intent extras. Each time
 * the screen resumes it requests the order's supervision info and sets the status helper to
 * loading. It then shows content if a response arrived, or the error view if none did. On success
 * it fills the planned, loaded and unloaded quantity fields, the damage rate text and three lists
 * (loading goods, unloading goods, releases), each with a total weight summed through BigDecimal
 * and rounded to three decimals. Tapping a release row opens ReleaseActivity with that release's
 * id.
 */
package com.zalralio.easyshipmentcargo.order

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.base.app.widget.RiseNumberTextView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.order.adapter.TaskAdapter
import com.zalralio.easyshipmentcargo.order.adapter.TaskReleaseAdapter
import com.zalralio.easyshipmentcargo.widget.EmptyView
import com.zalralio.easyshipmentsupervise.util.RxBus
import java.math.BigDecimal
import java.math.RoundingMode

class LoadDetailActivity : BaseActivity() {

    override var isDark: Boolean = true

    private var helper: StatusManager? = null

    /**
     * Read lazily on first use, so the intent is only read once the activity exists; it throws if
     * the intent has no extras and gives 0 if the key is absent.
     */
    private val id: Long by lazy {
        intent.extras!!.getLong(KEY_ID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_detail)
        // The status helper is given ll_content as its content view, and an EmptyView for both the
        // empty and the error state.
        helper = StatusManager.Builder(this)
                .setContentView(findViewById<LinearLayoutCompat>(R.id.ll_content))
                .setEmptyView(EmptyView(this))
                .setErrorView(EmptyView(this))
                .build()
        helper?.init(this)
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate fetches the data again whenever the screen returns
        // to the front, for example after coming back from ReleaseActivity.
        getOrderSupervisionInfo()
    }

    private fun getOrderSupervisionInfo() {
        helper?.showLoading()
        HttpUtils.getOrderSupervisionInfo(RequestWithId(id)) {
            // Only a null result counts as failure; a non-null result shows content even when some
            // of its fields are null.
            if (it != null) {
                helper?.showContent()

                val planQuality = it.planQuality
                val actualLoadQuality = it.actualLoadQuality
                val actualUnloadQuality = it.actualUnloadQuality

                // Each quantity falls back to "--" when missing; otherwise the value is handed to
                // the view with 3 as the second argument.
                if(planQuality == null){
                    findViewById<RiseNumberTextView>(R.id.tv_planQuality).text = "--"
                }else{
                    findViewById<RiseNumberTextView>(R.id.tv_planQuality).withNumber(planQuality, 3)
                            .start()
                }

                if(actualLoadQuality == null){
                    findViewById<RiseNumberTextView>(R.id.tv_actualLoadQuality).text = "--"
                }else{
                    findViewById<RiseNumberTextView>(R.id.tv_actualLoadQuality).withNumber(actualLoadQuality, 3)
                            .start()
                }

                if(actualUnloadQuality == null){
                    findViewById<RiseNumberTextView>(R.id.tv_actualUnloadQuality).text = "--"
                }else{
                    findViewById<RiseNumberTextView>(R.id.tv_actualUnloadQuality).withNumber(actualUnloadQuality, 3)
                            .start()
                }

                findViewById<AppCompatTextView>(R.id.tv_cent).text = it.cargoDamagesRateStr ?: "--"

                // A null goods list leaves this RecyclerView and its total unchanged, so they keep
                // whatever an earlier load or the layout set.
                if (it.loadingTask?.taskGoodsList != null) {
                    findViewById<RecyclerView>(R.id.list_load).adapter = TaskAdapter(this, it.loadingTask!!.taskGoodsList)
                    // Each addition goes through BigDecimal, but the running sum is stored back as
                    // a double; an empty list leaves it at 0.
                    var total = 0.000
                    for (goods in it.loadingTask!!.taskGoodsList){
                        val current = BigDecimal(total)
                        val weight = BigDecimal(goods.goodsWeight)
                        total = current.add(weight).toDouble()
                    }
                    // The total is rounded half-up to three decimals before display; for example,
                    // weights 1.5 and 2.25 sum to 3.75 and are set to 3.750.
                    findViewById<RiseNumberTextView>(R.id.tv_total_load).withNumber(BigDecimal(total).setScale(3, RoundingMode.HALF_UP).toDouble(), 3)
                        .start()
                }

                // Same steps as the loading list, applied to the unloading task's goods.
                if (it.unloadingTask?.taskGoodsList != null) {
                    findViewById<RecyclerView>(R.id.list_unLoad).adapter = TaskAdapter(this, it.unloadingTask!!.taskGoodsList)
                    var total = 0.000
                    for (goods in it.unloadingTask!!.taskGoodsList){
                        val current = BigDecimal(total)
                        val weight = BigDecimal(goods.goodsWeight)
                        total = current.add(weight).toDouble()
                    }
                    findViewById<RiseNumberTextView>(R.id.tv_total_unload).withNumber(BigDecimal(total).setScale(3, RoundingMode.HALF_UP).toDouble(), 3)
                        .start()
                }

                if (it.unloadingTask?.taskGoodsReleaseList != null) {
                    val adapter = TaskReleaseAdapter(this, it.unloadingTask!!.taskGoodsReleaseList)
                    findViewById<RecyclerView>(R.id.list_release).adapter = adapter
                    // The listener looks up the release by position in this response's list, which
                    // is the same list the adapter was given, so positions match.
                    adapter.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            val bundle = Bundle()
                            // The id is put under the literal "key_id" for ReleaseActivity to
                            // read.
                            bundle.putLong("key_id", it.unloadingTask!!.taskGoodsReleaseList[position].id)
                            ActivityUtils.startActivity(bundle, ReleaseActivity::class.java)
                        }
                    })
                    // Release weights are summed and rounded the same way as the goods totals.
                    var total = 0.000
                    for (release in it.unloadingTask!!.taskGoodsReleaseList){
                        val current = BigDecimal(total)
                        val weight = BigDecimal(release.goodsWeight)
                        total = current.add(weight).toDouble()
                    }
                    findViewById<RiseNumberTextView>(R.id.tv_total_release).withNumber(BigDecimal(total).setScale(3, RoundingMode.HALF_UP).toDouble(), 3)
                        .start()
                }
            } else {
                helper?.showError()
            }
        }
    }

    companion object {
        const val KEY_ID = "key_id"
    }
}
