/*
 * Loads one release record by id and shows its fields along with a grid of its pictures. A
 * StatusManager wrapped around the scroll view handles the loading, content and error states.
 * onCreate only sets up this status helper; onResume calls getReleaseDetail, whose callback stores
 * the result, fills the views through updateUI and switches the state. The picture field is a
 * comma-separated string, split into the URL list given to PicAdapter and, on tap, to
 * PhotoViewActivity.
 */
package com.zalralio.easyshipmentcargo.order

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.global.PhotoViewActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.ReleaseInfo
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.order.adapter.PicAdapter
import com.zalralio.easyshipmentcargo.widget.EmptyView
import kotlinx.android.synthetic.main.activity_release.*

class ReleaseActivity : BaseActivity() {

    companion object {
        const val KEY_ID = "key_id"
    }

    private val id: Long by lazy {
        intent.extras!!.getLong(KEY_ID)
    }

    // Assigned only in the non-null branch of getReleaseDetail's callback, before updateUI reads
    // it.
    private lateinit var data: ReleaseInfo

    private var helper: StatusManager? = null

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release)

        iv_back.setOnClickListener {
            finish()
        }

        helper = StatusManager.Builder(this)
                .setContentView(scroll_view)
                .setEmptyView(EmptyView(this))
                .setErrorView(EmptyView(this))
                .build()
        helper?.init(this)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the photo viewer fetches the record again and
        // rebuilds the list.
        getReleaseDetail()
    }

    private fun getReleaseDetail() {
        helper?.showLoading()
        HttpUtils.getReleaseDetail(RequestWithId(id)) {
            // A null result leaves data and the views unchanged and shows the error state.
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
        data.let {
            tv_weight.text = "${it.goodsWeight}吨"
            tv_time.text = it.releaseDate
            tv_person.text = it.consignee
            tv_phone.text = it.consigneePhone
            tv_car.text = it.truckNumber
            tv_remark.text = it.remark

            val list = ArrayList<String>()
            it.picture?.let {
                // An empty string is skipped because splitting "" yields [""], which would add one
                // blank URL. For example, "a.jpg,b.jpg" gives two entries, and a null picture
                // gives an empty list.
                if (it.isNotEmpty()) {
                    it.split(",").forEach { item ->
                        list.add(item)
                    }
                }
            }
            // Three vertical staggered columns; a new adapter is built on each update.
            lit_pic.layoutManager = StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL)
            val adapter = PicAdapter(this, list)
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val tmpBundle = Bundle()
                    tmpBundle.putInt("key_position", position)
                    tmpBundle.putStringArrayList("key_data", list)
                    ActivityUtils.startActivity(tmpBundle, PhotoViewActivity::class.java)
                }
            })
            lit_pic.adapter = adapter


        }

    }
}
