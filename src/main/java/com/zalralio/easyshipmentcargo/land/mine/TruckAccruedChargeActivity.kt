/*
 * Shows accrued charges in three tabs: all, unpaid and paid. Each tab is a
 * TruckAccruedChargeListFragment, and the tabs are driven by a ViewPager linked to a TabLayout.
 * The activity holds one shared AccruedChargeRequest. Its time filter is edited in
 * AccruedChargeFilterActivity and merged back in onActivityResult. Both a page change and a filter
 * result post an AccruedChargeRefreshEvent over EventBus carrying the selected tab's status value.
 */
package com.zalralio.easyshipmentcargo.land.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.land.mine.fragment.TruckAccruedChargeListFragment
import com.zalralio.easyshipmentcargo.mine.AccruedChargeFilterActivity
import com.zalralio.easyshipmentcargo.model.AccruedChargeRefreshEvent
import com.zalralio.easyshipmentcargo.model.AccruedChargeRequest
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_accrued_charge.*
import org.greenrobot.eventbus.EventBus

class TruckAccruedChargeActivity : BaseActivity() {
    /**
     * Starts at 0, so a filter result arriving before any swipe refreshes the "all" tab, with
     * status -1.
     */
    private var selectPos = 0

    override var isDark: Boolean = true
    /**
     * Only the time fields are overwritten on a filter result. Any other fields keep their values.
     */
    var request: AccruedChargeRequest = AccruedChargeRequest()
    private var titles: MutableList<String> = ArrayList()
    private var fragments: MutableList<TruckAccruedChargeListFragment> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accrued_charge)

        initListener()
        initData()
    }

    private fun initData() {
        // titles and fragments are parallel lists. getPageTitle and getItem index both by the same
        // position, so they must stay the same length and order.
        titles.add("全部")
        // The status given to each fragment is its position minus 1. Position 0 gives -1 (all), 1
        // gives 0 (unpaid) and 2 gives 1 (paid).
        fragments.add(TruckAccruedChargeListFragment.newInstance(-1))
        titles.add("未支付")
        fragments.add(TruckAccruedChargeListFragment.newInstance(0))
        titles.add("已支付")
        fragments.add(TruckAccruedChargeListFragment.newInstance(1))
        pager.adapter = PagerAdapter(supportFragmentManager)
        // With three pages and a limit of 3, no tab fragment is destroyed when switching tabs.
        pager.offscreenPageLimit = 3
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectPos = position
                // position-1 maps the tab back to the same status value its fragment was created
                // with. For example, selecting the paid tab at position 2 posts 1.
                EventBus.getDefault().post(AccruedChargeRefreshEvent(position-1))
            }

        })
        tab.tabMode = TabLayout.MODE_FIXED
        tab.isTabIndicatorFullWidth = false
        tab.setTabTextColors(Color.parseColor("#666666"),Color.parseColor("#333333"))
        tab.setSelectedTabIndicatorColor(Color.parseColor("#F16700"))
        // Called after the adapter is set, so the tabs take their labels from getPageTitle.
        tab.setupWithViewPager(pager)
    }

    private fun initListener() {
        RxBus.clicks(iv_back){
            finish()
        }
        RxBus.clicks(iv_end){
            ActivityUtils.startActivity(TruckSearchAccruedChargeActivity::class.java)
        }

        RxBus.clicks(tv_filter){
            val bundle = Bundle()
            // The current request is sent under key_data, so the filter screen starts from the
            // existing time filter.
            bundle.putSerializable("key_data", request)
            ActivityUtils.startActivityForResult(
                bundle,
                this@TruckAccruedChargeActivity,
                AccruedChargeFilterActivity::class.java,
                AccruedChargeFilterActivity.REQUEST_CODE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no intent or no extras returns here, before the request code is checked.
        var bundle = data?.extras ?: return
        if (requestCode == AccruedChargeFilterActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val filter = bundle.getSerializable("key_data") as AccruedChargeRequest
            // Fields are copied into the existing request object rather than replacing it.
            request.apply {
                beginTime = filter.beginTime
                endTime = filter.endTime
                timeFlag = filter.timeFlag
            }
            // Refreshes only the currently selected tab, using the same position-1 mapping as
            // onPageSelected.
            EventBus.getDefault().post(AccruedChargeRefreshEvent(selectPos-1))
        }
    }

    /**
     * As an inner class, it reads the activity's fragments and titles lists directly instead of
     * taking copies.
     */
    inner class PagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }
}
