package com.zalralio.easyshipmentcargo.land.waybill.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.event.Events
import com.zalralio.easyshipmentcargo.event.MessageEvent
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.land.waybill.WaybillSearchActivity
import kotlinx.android.synthetic.main.fragment_way_bill.*
import org.greenrobot.eventbus.EventBus

/**
 * MainLandActivity's waybill page: one WayBillListFragment per waybill status, with the waybill
 * search reachable from the top bar.
 */
class WayBillFragment : BaseFragment() {

    // The tab index is the status code, as in the land ledger's tabs (TruckOrderParameterActivity);
    // 0 lists every status.
    private val titles = listOf("全部", "待签章", "已签章", "已接单", "已装货", "已卸货", "已完成")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_way_bill, container, false)
    }

    /**
     * The synthetic views are used here, which is only possible once onCreateView has returned the
     * layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The bar's start button is the search here, as this page has nothing to go back to.
        toolbar.setBackImage(android.R.drawable.ic_menu_search)
        toolbar.setOnBackClickListener {
            ActivityUtils.startActivity(WaybillSearchActivity::class.java)
        }
        // Only the shown page reaches RESUMED; the others stop at STARTED.
        vp.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = titles.size
            // A new page per position, and the position is the status it lists. The pager keeps
            // the saved state of pages it removes.
            override fun getItem(position: Int): Fragment = WayBillListFragment.newInstance(position)
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // With the limit equal to the page count, all seven pages stay attached. None is rebuilt
        // on a tab switch, and each can receive the refresh event.
        vp.offscreenPageLimit = titles.size
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // The pager does not call this for the first page it shows, only when the selection
            // changes.
            override fun onPageSelected(position: Int) {
                // Only the list of this status reloads.
                EventBus.getDefault().post(MessageEvent(Events.REFRESH_WAY_BILL, position))
            }
        })
        // The tab titles come from getPageTitle, and the tab count comes from getCount.
        tab.setupWithViewPager(vp)
    }

    companion object {
        /**
         * Lets Java callers write WayBillFragment.newInstance().
         */
        @JvmStatic
        fun newInstance() = WayBillFragment()
    }
}
