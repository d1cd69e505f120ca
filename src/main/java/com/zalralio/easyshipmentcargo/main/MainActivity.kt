/*
 * Hosts the app's four main pages in a ViewPager that is kept in step with a bottom navigation
 * bar, in both directions. onCreate first asks for notification permission and registers a JPush
 * alias, then builds the fragments in a fixed order: goods, order, schedule, mine. The page
 * listener and the navigation listener both hard-code the indices 0 to 3 that this order produces.
 * After wiring, an intent extra can send the user straight on to GuidActivity.
 */
package com.zalralio.easyshipmentcargo.main

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.main.fragment.GoodsFragment
import com.zalralio.easyshipmentcargo.main.fragment.MineFragment
import com.zalralio.easyshipmentcargo.main.fragment.OrderFragment
import com.zalralio.easyshipmentcargo.main.fragment.ScheduleFragment
import com.zalralio.easyshipmentcargo.mine.auth.GuidActivity
import com.zalralio.easyshipmentcargo.model.ClearEvent
import com.zalralio.easyshipmentcargo.model.RefreshEvent
import com.zalralio.easyshipmentcargo.util.NotificationsUtils
import com.zalralio.easyshipmentcargo.util.StatusBarUtils
import com.zalralio.ychbase.app.context
import com.zalralio.ychbase.app.eLog

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus

class MainActivity : BaseActivity(){
    private val fragmentList = arrayListOf<Fragment>()
    override var isDark = true


    /**
     * Serves pages straight from the activity's list. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
     * only the visible page reaches the resumed state.
     */
    class MainAdapter(fm: FragmentManager, list: ArrayList<Fragment>) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentList = list
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        checkNotificationPermission()
        initJPush()
        /*清除MenuItem title的文字颜色，并始终显示标签*/
        bottomNavView.itemTextColor = null
        bottomNavView.labelVisibilityMode = BottomNavigationView.LABEL_VISIBILITY_LABELED
        // The add order fixes each page's index. The listeners below also assume the bottom menu
        // lists its items in this same order.
        fragmentList.add(GoodsFragment.newInstance())
        fragmentList.add(OrderFragment.newInstance())
        fragmentList.add(ScheduleFragment.newInstance())
        fragmentList.add(MineFragment.newInstance())
        val mainAdapter: MainAdapter = MainAdapter(supportFragmentManager, fragmentList)
        // Set to the page count (4), so every other page stays within the limit from any position.
        // Swiping therefore never destroys a page's view.
        vp_main.offscreenPageLimit = fragmentList.size
        vp_main.adapter = mainAdapter

        vp_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) = Unit

            // Entering the order page (1) posts RefreshEvent(-1) and entering the schedule page
            // (2) posts ClearEvent, presumably so those pages can refresh or reset. Only the mine
            // page (3) gets its own status bar colour with light text; every other page gets white
            // with dark text.
            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    EventBus.getDefault().post(RefreshEvent(-1))
                }
                if (position == 2) {
                    EventBus.getDefault().post(ClearEvent())
                }
                if (position==3){
                    StatusBarUtils.setColor(this@MainActivity, Color.parseColor("#FF4F2C"))
                    StatusBarUtils.setTextDark(this@MainActivity, false)
                } else {
                    StatusBarUtils.setColor(this@MainActivity, Color.parseColor("#FFFFFF"))
                    StatusBarUtils.setTextDark(this@MainActivity, true)
                }
                // Keeps the bottom bar in step when the page changes by swipe.
                bottomNavView.menu.getItem(position).isChecked = true
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit
        })
        bottomNavView.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            // Returning true lets the bar show the tapped item as selected, and unknown ids return
            // false. Moving the pager fires onPageSelected, which checks the same item again.
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.nav_date -> {
                        // Skipped when already on the page, so a re-tap does nothing.
                        if (vp_main.currentItem != 2){
                            vp_main.setCurrentItem(2)
                        }
                        return true
                    }
                    R.id.nav_deliver -> {
                        if (vp_main.currentItem != 0)
                            vp_main.setCurrentItem(0)
                        return true
                    }
                    R.id.nav_mine -> {
                        if (vp_main.currentItem != 3)
                            vp_main.setCurrentItem(3)
                        return true
                    }
                    R.id.nav_order -> {
                        if (vp_main.currentItem != 1)
                            vp_main.setCurrentItem(1)
                        return true
                    }
                }
                return false
            }
        })
        //判断是否需要跳到认证界面
        val extra = intent.extras
        // A missing bundle or a missing key both give false.
        val needAuth = extra?.getBoolean("require_auth",false)?:false
        if (needAuth){
            val bundle = Bundle()
            bundle.putBoolean("isLogin",true)
            // The guide screen is opened on top of this activity, with isLogin set to true.
            ActivityUtils.startActivity(bundle,GuidActivity::class.java)
        }
    }

    /**
     * Skips the call when the cached id reads "-1" or when the cache already records a successful
     * alias. Otherwise the id is passed as the alias, with 3 as the sequence argument.
     */
    private fun initJPush() {
        val userId = CacheManager.getUserId().toString()
        eLog("id",userId)
        if (userId != "-1" && !CacheManager.isAliasSetSuccess()) {
            JPushInterface.setAlias(context, 3, userId)
        }
    }

    /**
     * Requests permission only when notifications are currently disabled, so it does nothing once
     * they are allowed.
     */
    private fun checkNotificationPermission(){
        if(!NotificationsUtils.isNotificationEnabled(this)){
            NotificationsUtils.requestNotify(this)
        }
    }

}
