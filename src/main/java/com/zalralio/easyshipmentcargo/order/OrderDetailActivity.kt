/*
 * Shows the order whose id comes in the "key_id" extra, in a tabbed pager of four fragments each
 * built for that id. Two buttons open the loading details and the payment list for the same id.
 */
package com.zalralio.easyshipmentcargo.order

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.order.fragment.LoadStatusFragment
import com.zalralio.easyshipmentcargo.order.fragment.OrderInfoFragment
import com.zalralio.easyshipmentcargo.order.fragment.TripFragment
import com.zalralio.easyshipmentcargo.order.fragment.UnloadStatusFragment
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_order_detail.*

/**
 * One order in four tabs (information, loading, voyage, unloading), with its loading details and
 * its payments one tap away.
 */
class OrderDetailActivity : BaseActivity() {

    override var isDark: Boolean = true

    // Read on first use in onCreate; it throws when the intent has no extras, and a missing key
    // reads as 0.
    private val id: Long by lazy {
        intent.extras!!.getLong("key_id")
    }

    // One title per fragment, in the same order, because getPageTitle indexes this list by the
    // same position as getItem.
    private val titles = listOf("订单信息", "装货状态", "航行状态", "卸货状态")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        toolbar.setOnBackClickListener {
            finish()
        }
        // The four fragments are built once here, and getItem hands back these same instances.
        val fragments = listOf(
            OrderInfoFragment.newInstance(id), LoadStatusFragment.newInstance(id),
            TripFragment.newInstance(id), UnloadStatusFragment.newInstance(id)
        )
        // Only the shown tab is resumed, and each tab loads its data in onResume, so a tab reloads
        // whenever it is selected.
        vp.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // A limit equal to the page count keeps every tab's fragment alive, so switching tabs
        // resumes a fragment instead of rebuilding it.
        vp.offscreenPageLimit = fragments.size
        tab.setupWithViewPager(vp)
        // Each button opens its screen with this order's id under that screen's own KEY_ID.
        RxBus.clicks(btn_load_detail) {
            ActivityUtils.startActivity(bundleOf(LoadDetailActivity.KEY_ID to id), LoadDetailActivity::class.java)
        }
        RxBus.clicks(btn_pay_list) {
            ActivityUtils.startActivity(bundleOf(PayListActivity.KEY_ID to id), PayListActivity::class.java)
        }
    }
}
