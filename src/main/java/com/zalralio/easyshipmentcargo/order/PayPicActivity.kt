/*
 * Shows a list of image URLs from the launching intent as a two-column grid and opens a
 * full-screen viewer when an image is tapped. The URL list is read lazily from extras when
 * onCreate builds the PicAdapter. Each tap sends the tapped position and the adapter's list to
 * PhotoViewActivity under the keys "key_position" and "key_data".
 */
package com.zalralio.easyshipmentcargo.order

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.global.PhotoViewActivity
import com.zalralio.easyshipmentcargo.order.adapter.PicAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_pay_pic.*

class PayPicActivity : BaseActivity() {

    companion object {
        const val KEY_DATA = "key_data"
    }

    // Read on first access in onCreate; the activity must be started with extras holding a string
    // list under KEY_DATA, or either !! throws.
    private val data: ArrayList<String> by lazy {
        intent.extras!!.getStringArrayList(KEY_DATA)!!
    }

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_pic)

        RxBus.clicks(iv_back) {
            finish()
        }

        val adapter = PicAdapter(this, data)
        adapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(position: Int) {
                val tmpBundle = Bundle()
                tmpBundle.putInt("key_position",position)
                tmpBundle.putStringArrayList("key_data",adapter.data as ArrayList<String>)
                ActivityUtils.startActivity(tmpBundle,PhotoViewActivity::class.java)
            }
        })

        list_pay_pic.layoutManager = GridLayoutManager(this,2)
        list_pay_pic.adapter = adapter
    }
}
