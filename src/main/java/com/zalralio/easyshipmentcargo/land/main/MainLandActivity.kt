/*
 * Hosts a four-page ViewPager whose pages are kept in step with a bottom navigation bar, and runs
 * startup work on creation. onCreate asks for notification permission if it is off, registers a
 * JPush alias for the cached user id, builds the page fragments, and wires two listeners. Swiping
 * a page checks the matching menu item and recolours the status bar. Tapping a menu item moves the
 * pager. If the launching intent carries require_auth set to true, GuidActivity is started on top
 * with isLogin set.
 */
package com.zalralio.easyshipmentcargo.land.main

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
import com.zalralio.easyshipmentcargo.land.freight.fragment.FreightFragment
import com.zalralio.easyshipmentcargo.land.mine.fragment.MineLandFragment
import com.zalralio.easyshipmentcargo.land.truck.TruckFragment
import com.zalralio.easyshipmentcargo.land.waybill.fragment.WayBillFragment
import com.zalralio.easyshipmentcargo.mine.auth.GuidActivity
import com.zalralio.easyshipmentcargo.util.NotificationsUtils
import com.zalralio.easyshipmentcargo.util.StatusBarUtils
import com.zalralio.ychbase.app.eLog
import com.zalralio.ychbase.app.context
import kotlinx.android.synthetic.main.activity_main_land.*

class MainLandActivity : BaseActivity() {
    override var isDark: Boolean = true
    // The order of this list fixes each page's index. The bottom-menu item order, the
    // nav-id-to-index mapping and the status bar check for index 3 all assume this same order.
    private val fragmentList = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_land)
        checkNotificationPermission()
        initJPush()
        bottomNavView.itemTextColor = null
        bottomNavView.labelVisibilityMode =
            BottomNavigationView.LABEL_VISIBILITY_LABELED
        fragmentList.add(FreightFragment.newInstance())
        fragmentList.add(WayBillFragment.newInstance())
        fragmentList.add(TruckFragment.newInstance())
        fragmentList.add(MineLandFragment.newInstance())
        val adapter = MainAdapter(supportFragmentManager, fragmentList)
        // The limit equals the page count, which is 4, so every page stays attached instead of
        // being destroyed and recreated when the user swipes away from it.
        vp_main.offscreenPageLimit = fragmentList.size
        vp_main.adapter = adapter
        vp_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only index 3, the MineLandFragment page, gets the tinted status bar with light text.
            // Every other page gets a white bar with dark text.
            override fun onPageSelected(position: Int) {
                if (position == 3) {
                    StatusBarUtils.setColor(this@MainLandActivity, Color.parseColor("#FF4F2C"))
                    StatusBarUtils.setTextDark(this@MainLandActivity, false)
                } else {
                    StatusBarUtils.setColor(this@MainLandActivity, Color.parseColor("#FFFFFF"))
                    StatusBarUtils.setTextDark(this@MainLandActivity, true)
                }
                // Checking the menu item here keeps the bottom bar in sync when the user changes
                // page by swiping rather than tapping. It relies on menu item positions matching
                // the page indices.
                bottomNavView.menu.getItem(position).isChecked = true
            }

        })

        bottomNavView.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                // The currentItem guards skip re-setting the page the pager is already on. Setting
                // it still fires onPageSelected, which re-checks the same menu item.
                when (menuItem.itemId) {
                    R.id.nav_freight -> {
                        if (vp_main.currentItem != 0) {
                            vp_main.currentItem = 0
                        }
                    }
                    R.id.nav_waybill -> {
                        if (vp_main.currentItem != 1) {
                            vp_main.currentItem = 1
                        }
                    }
                    R.id.nav_truck -> {
                        if (vp_main.currentItem != 2) {
                            vp_main.currentItem = 2
                        }
                    }
                    R.id.nav_mine -> {
                        if (vp_main.currentItem != 3) {
                            vp_main.currentItem = 3
                        }
                    }
                    else -> {
                        // Returning false for an unknown id tells BottomNavigationView not to show
                        // that item as selected.
                        return false
                    }
                }
                return true
            }
        })
        val b = intent.extras
        // Missing extras or a missing key both fall through as false, so GuidActivity only opens
        // when the flag is explicitly true.
        if (b?.getBoolean("require_auth", false) == true) {
            val bundle = Bundle()
            bundle.putBoolean("isLogin", true)
            ActivityUtils.startActivity(bundle, GuidActivity::class.java)
        }
    }

    private fun initJPush() {
        val id: String = CacheManager.getUserId().toString()
        eLog("id",id)
        // The alias is only sent when the id string is not "-1" and CacheManager does not already
        // record a successful alias set.
        if (id != "-1" && !CacheManager.isAliasSetSuccess()) {
            // 3 is passed as the JPush sequence argument alongside the user id used as the alias.
            JPushInterface.setAlias(context, 3, id);
        }
    }

    // Serves the prebuilt fragments by position. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only
    // the visible page reach the resumed state.
    class MainAdapter(fm: FragmentManager, private val fragmentList: ArrayList<Fragment>) : FragmentStatePagerAdapter(fm,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        override fun getItem(position: Int): Fragment {
            // Returns the stored instance, so the same fragment objects are handed out rather than
            // new ones.
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }

    /**
     * 检查通知权限
     */
    private fun checkNotificationPermission(){
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            NotificationsUtils.requestNotify(this)
        }
    }
}
