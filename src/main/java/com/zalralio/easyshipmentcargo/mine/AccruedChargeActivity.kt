/*
 * Hosts three AccruedChargeListFragment tabs in a ViewPager linked to a TabLayout, built from the
 * parallel titles and fragments lists, whose indexes must match. Tab changes and filter results
 * are not handed to fragments directly. Instead, an AccruedChargeRefreshEvent carrying the tab's
 * status is posted on EventBus. The filter button sends the shared request to
 * AccruedChargeFilterActivity, and the returned time range is copied into that same request object
 * before the current tab is told to refresh.
 */
package com.zalralio.easyshipmentcargo.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.mine.fragment.AccruedChargeListFragment
import com.zalralio.easyshipmentcargo.model.AccruedChargeRefreshEvent
import com.zalralio.easyshipmentcargo.model.AccruedChargeRequest
import com.zalralio.easyshipmentsupervise.util.RxBus

import org.greenrobot.eventbus.EventBus

class AccruedChargeActivity : BaseActivity() {

    /**
     * Index of the visible tab, used to address the refresh event after filtering; it is 0 until
     * the first page change.
     */
    private var selectPos = 0
    private var titles: MutableList<String> = mutableListOf()
    private var fragments: MutableList<AccruedChargeListFragment> = mutableListOf()

    /**
     * Kept as one instance across filter runs: onActivityResult copies fields into it rather than
     * replacing it.
     */
    var request = AccruedChargeRequest()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accrued_charge)
        initListener()
        initData()
    }

    private fun initData() {
        titles.add("全部")
        // Each tab's status is its index minus 1: tab 0 is -1, tab 1 is 0 and tab 2 is 1, matching
        // the position - 1 sent in onPageSelected.
        fragments.add(AccruedChargeListFragment.newInstance(-1))
        titles.add("未支付")
        fragments.add(AccruedChargeListFragment.newInstance(0))
        titles.add("已支付")
        fragments.add(AccruedChargeListFragment.newInstance(1))
        findViewById<ViewPager>(R.id.pager).adapter = PagerAdapter(supportFragmentManager)
        // With a limit of 3 and only three pages, none of the fragments is destroyed while
        // swiping.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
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
                    // Selecting tab 2 posts status 1, the same value its fragment was created
                    // with.
                    EventBus.getDefault().post(AccruedChargeRefreshEvent(position - 1))
                }

            })

        findViewById<TabLayout>(R.id.tab).tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tab).isTabIndicatorFullWidth = false
        findViewById<TabLayout>(R.id.tab).setTabTextColors(
            Color.parseColor("#666666"),
            Color.parseColor("#333333")
        )
        findViewById<TabLayout>(R.id.tab).setSelectedTabIndicatorColor(
            Color.parseColor("#F16700")
        )
        // Tab labels are taken from the adapter's getPageTitle, which means from the titles list.
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
    }

    private fun initListener() {
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_end)) {
            // Opens search without waiting for a result, unlike the filter button.
            ActivityUtils.startActivity(SearchAccruedChargeActivity::class.java)
        }

        RxBus.clicks(findViewById<TextView>(R.id.tv_filter)) {
            val bundle = Bundle()
            bundle.putSerializable("key_data", request)
            ActivityUtils.startActivityForResult(bundle, this,
                AccruedChargeFilterActivity::class.java, AccruedChargeFilterActivity.REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            data.extras?.let {
                if (requestCode == AccruedChargeFilterActivity.REQUEST_CODE && resultCode == RESULT_OK) {
                    // Only beginTime, endTime and timeFlag are taken from the returned request;
                    // other fields of this.request stay as they were.
                    val request = it.getSerializable("key_data") as AccruedChargeRequest
                    this.request.beginTime = request.beginTime
                    this.request.endTime = request.endTime
                    this.request.timeFlag = request.timeFlag
                    // Uses the same index-to-status mapping as onPageSelected: with tab 0 selected
                    // this posts -1.
                    EventBus.getDefault().post(AccruedChargeRefreshEvent(selectPos -1))
                }
            }
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state;
     * pages come from the prebuilt fragments list, not new instances.
     */
    inner class PagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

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

    override var isDark: Boolean = true
}
