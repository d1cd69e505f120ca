package com.zalralio.easyshipmentcargo.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.model.RefreshEvent
import com.zalralio.easyshipmentcargo.order.MapModelOrderActivity
import com.zalralio.easyshipmentcargo.order.SearchOrderActivity
import com.zalralio.easyshipmentcargo.order.fragment.StateOrderFragment
import kotlinx.android.synthetic.main.fragment_order.*
import org.greenrobot.eventbus.EventBus

/**
 * MainActivity's orders page: one StateOrderFragment per order status, with the order search and
 * the map of orders reachable from the top bar.
 */
class OrderFragment : BaseFragment() {

    // The tab index is the status code, as in the ledger's tabs (OrderParameterActivity); 0 lists
    // every status.
    private val titles = listOf("全部", "待签章", "已签章", "监装中", "运输中", "监卸中", "完成运输", "已完成")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    /**
     * The synthetic views are used here, which is only possible once onCreateView has returned the
     * layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The bar's start button is the search here (this page has nothing to go back to); its end
        // action "地图" opens the map of orders.
        toolbar.setBackImage(android.R.drawable.ic_menu_search)
        toolbar.setOnBackClickListener {
            ActivityUtils.startActivity(SearchOrderActivity::class.java)
        }
        // Opens the same map whichever tab is shown.
        toolbar.setOnEndClickListener {
            ActivityUtils.startActivity(MapModelOrderActivity::class.java)
        }
        // Only the shown page reaches RESUMED; the others stop at STARTED.
        vp.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = titles.size
            // A new page per position, and the position is the status it lists. The pager keeps
            // the saved state of pages it removes.
            override fun getItem(position: Int): Fragment = StateOrderFragment.newInstance(position)
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // Every tab stays attached, so the RefreshEvent(-1) that MainActivity posts when this page
        // is shown reloads them all.
        vp.offscreenPageLimit = titles.size
        // The pager does not call this for the first page it shows, only when the selection
        // changes.
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Only the tab of this status reloads.
                EventBus.getDefault().post(RefreshEvent(position))
            }
        })
        // The tab titles come from getPageTitle, and the tab count comes from getCount. Reordering
        // titles changes which status each tab asks for.
        tab.setupWithViewPager(vp)
    }

    companion object {
        /**
         * Lets Java callers write OrderFragment.newInstance().
         */
        @JvmStatic
        fun newInstance() = OrderFragment()
    }
}
