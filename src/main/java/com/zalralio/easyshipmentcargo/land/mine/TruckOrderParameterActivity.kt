/*
 * Shows the cargo order ledger as seven tabbed pages and lets the user narrow it by payment
 * status, invoice status and a time range. onCreate wires the header buttons, builds one
 * TruckOrderParameterFragment per tab (keys 0 to 6) into a ViewPager linked to a TabLayout, then
 * fills the two status lists and builds their drop-down popups. Every filter choice is written
 * into the shared request object. Each tab change, new popup choice or accepted filter result
 * posts a CargoOrderRefreshEvent carrying a tab index on the default EventBus. The status lists
 * must be filled before initPop hands them to the popup adapters.
 */
package com.zalralio.easyshipmentcargo.land.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.land.mine.fragment.TruckOrderParameterFragment
import com.zalralio.easyshipmentsupervise.util.RxBus

import org.greenrobot.eventbus.EventBus

class TruckOrderParameterActivity : BaseActivity() {
    /**
     * Both popups are assigned only in initPop, so touching them before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var popInvoice: PopupWindow
    private lateinit var popPay: PopupWindow


    /**
     * Index of the visible tab. It starts at 0 to match the first page and is changed only by
     * onPageSelected. Popup and filter refreshes send this value so they target the tab on screen.
     */
    var selectPos = 0
    private val titles = ArrayList<String>()
    /**
     * Parallel to titles: the fragment at index i is the page whose tab label is titles[i], and
     * PagerAdapter reads both lists by the same position.
     */
    private val fragments: ArrayList<TruckOrderParameterFragment> =
        ArrayList<com.zalralio.easyshipmentcargo.land.mine.fragment.TruckOrderParameterFragment>()
    override var isDark: Boolean = true

    //支付状态
    val listOrderType = java.util.ArrayList<com.zalralio.easyshipmentcargo.model.FilterType>()
    //开票状态
    val listInvoiceType = java.util.ArrayList<com.zalralio.easyshipmentcargo.model.FilterType>()

    /**
     * Holds every filter field this screen sets: payFlag and settleFlag from the popups, and
     * beginTime, endTime and timeFlag from the filter screen's result.
     */
    var request = com.zalralio.easyshipmentcargo.model.CargoOrderRequest()
    /**
     * initListener runs before the pages are built and initView runs last, because initView ends
     * with initPop, which needs the filled status lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zalralio.easyshipmentcargo.R.layout.activity_order_parameter)
        initListener()
        initData()
        initView()
    }

    private fun initView() {
        findViewById<com.zalralio.easyshipmentcargo.widget.YchToolbar>(com.zalralio.easyshipmentcargo.R.id.toolbar)
            .setTitle("运单台账")

        // The first entry has a null status, so picking it sets payFlag to null. For the other
        // entries the list position equals the status: position 2 gives payFlag 2.
        listOrderType.add(com.zalralio.easyshipmentcargo.model.FilterType(null, "全部"))
        listOrderType.add(com.zalralio.easyshipmentcargo.model.FilterType(1, "未付款"))
        listOrderType.add(com.zalralio.easyshipmentcargo.model.FilterType(2, "部分付款"))
        listOrderType.add(com.zalralio.easyshipmentcargo.model.FilterType(3, "已结清"))

        // Same layout as the payment list: position 0 carries a null status, and positions 1 to 4
        // carry settleFlag 1 to 4.
        listInvoiceType.add(com.zalralio.easyshipmentcargo.model.FilterType(null, "全部"))
        listInvoiceType.add(com.zalralio.easyshipmentcargo.model.FilterType(1, "未开票"))
        listInvoiceType.add(com.zalralio.easyshipmentcargo.model.FilterType(2, "开票审核中"))
        listInvoiceType.add(com.zalralio.easyshipmentcargo.model.FilterType(3, "开票中"))
        listInvoiceType.add(com.zalralio.easyshipmentcargo.model.FilterType(4, "已开票"))


        // Must come after both lists are filled, since each popup adapter is built over one of
        // these lists.
        initPop()
    }

    /**
     * Each page is created once with its key 0 to 6, and its title is added just before it so
     * titles and fragments stay index-aligned.
     */
    private fun initData() {
        titles.add("所有订单")
        fragments.add(
            com.zalralio.easyshipmentcargo.land.mine.fragment.TruckOrderParameterFragment.newInstance(
                0
            )
        )
        titles.add("待签章")
        fragments.add(
            com.zalralio.easyshipmentcargo.land.mine.fragment.TruckOrderParameterFragment.newInstance(
                1
            )
        )
        titles.add("已签章")
        fragments.add(
            com.zalralio.easyshipmentcargo.land.mine.fragment.TruckOrderParameterFragment.newInstance(
                2
            )
        )
        titles.add("已接单")
        fragments.add(
            com.zalralio.easyshipmentcargo.land.mine.fragment.TruckOrderParameterFragment.newInstance(
                3
            )
        )
        titles.add("已装货")
        fragments.add(
            com.zalralio.easyshipmentcargo.land.mine.fragment.TruckOrderParameterFragment.newInstance(
                4
            )
        )
        titles.add("已卸货")
        fragments.add(
            com.zalralio.easyshipmentcargo.land.mine.fragment.TruckOrderParameterFragment.newInstance(
                5
            )
        )
        titles.add("已完成")
        fragments.add(
            com.zalralio.easyshipmentcargo.land.mine.fragment.TruckOrderParameterFragment.newInstance(
                6
            )
        )
        findViewById<ViewPager>(com.zalralio.easyshipmentcargo.R.id.pager).adapter =
            PagerAdapter(supportFragmentManager)
        // A limit of 9 is above the seven pages, so once created every page stays attached while
        // the user swipes.
        findViewById<ViewPager>(com.zalralio.easyshipmentcargo.R.id.pager).offscreenPageLimit = 9
        findViewById<ViewPager>(com.zalralio.easyshipmentcargo.R.id.pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // The index is stored before the event is posted, so later popup and filter
                // refreshes reuse the tab just selected.
                override fun onPageSelected(position: Int) {
                    selectPos = position
                    EventBus.getDefault()
                        .post(com.zalralio.easyshipmentcargo.model.CargoOrderRefreshEvent(position))
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        // Scrollable mode lets all seven labels keep their natural width instead of being squeezed
        // into the screen width.
        findViewById<TabLayout>(com.zalralio.easyshipmentcargo.R.id.tab).setTabMode(TabLayout.MODE_SCROLLABLE)
        findViewById<TabLayout>(com.zalralio.easyshipmentcargo.R.id.tab).setTabIndicatorFullWidth(false)
        findViewById<TabLayout>(com.zalralio.easyshipmentcargo.R.id.tab).setTabTextColors(
            Color.parseColor(
                "#666666"
            ), Color.parseColor("#333333")
        )

        findViewById<TabLayout>(com.zalralio.easyshipmentcargo.R.id.tab)
            .setSelectedTabIndicatorColor(Color.parseColor("#F16700"))
        // setupWithViewPager builds the tabs from PagerAdapter.getPageTitle, so the order of
        // titles sets the tab text.
        findViewById<TabLayout>(com.zalralio.easyshipmentcargo.R.id.tab).setupWithViewPager(
            findViewById<ViewPager>(
                com.zalralio.easyshipmentcargo.R.id.pager
            )
        )
    }

    /**
     * Back closes the screen, the end icon opens the search screen, and the filter text opens the
     * filter screen for a result.
     */
    private fun initListener() {
        RxBus.clicks(
            findViewById<AppCompatImageView>(
                com.zalralio.easyshipmentcargo.R.id.iv_back
            )
        ) { finish() }
        RxBus.clicks(
            findViewById<AppCompatImageView>(
                com.zalralio.easyshipmentcargo.R.id.iv_end
            )
        ) {
            ActivityUtils.startActivity(com.zalralio.easyshipmentcargo.land.mine.TruckSearchOrderParameterActivity::class.java)
        }
        // The current request goes out under "key_data"; onActivityResult reads the returned
        // request back under the same key and the filter screen's request code.
        RxBus.clicks(findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_filter)) {
            var bundle = Bundle()
            bundle.putSerializable("key_data", request)
            ActivityUtils.startActivityForResult(
                bundle, this,
                com.zalralio.easyshipmentcargo.mine.OrderParameterFilterActivity::class.java,
                com.zalralio.easyshipmentcargo.mine.OrderParameterFilterActivity.REQUEST_CODE
            )
        }
    }

    /**
     * Builds two popups from the same list layout, each with its own adapter, label TextView and
     * request field. They share the ll_filter anchor and the shadow view.
     */
    private fun initPop() {
        val viewPay =
            LayoutInflater.from(this).inflate(com.zalralio.easyshipmentcargo.R.layout.rv_filter_pop, null, false)
        val rvPay = viewPay.findViewById<RecyclerView>(com.zalralio.easyshipmentcargo.R.id.rv)
        val adapterPay =
            com.zalralio.easyshipmentcargo.mine.adapter.FilterTypePopAdapter(listOrderType)
        // A tap on the entry already selected does nothing: no dismiss, no request change, no
        // event.
        adapterPay.setOnItemClickListener { adapter, view, position ->
            if (adapterPay.select != position) {
                adapterPay.select = position
                adapterPay.notifyDataSetChanged()
                // formatPayStatus gets the list position, not the status. A null or empty result
                // falls back to the fixed placeholder label.
                findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_pay_status).text =
                    if (com.zalralio.easyshipmentcargo.util.NameUtil.formatPayStatus(position).isNullOrEmpty()) "支付状态"
                    else com.zalralio.easyshipmentcargo.util.NameUtil.formatPayStatus(position)
                // Dismissing here also runs the dismiss listener, which restores the down arrow,
                // the grey text and hides the shadow.
                popPay.dismiss()
                request.payFlag = listOrderType[position].status
                // Posts the current tab index, so only the visible page is asked to refresh with
                // the new payFlag.
                org.greenrobot.eventbus.EventBus.getDefault()
                    .post(com.zalralio.easyshipmentcargo.model.CargoOrderRefreshEvent(selectPos))
            }

        }
        rvPay.adapter = adapterPay


        val viewInvoice =
            LayoutInflater.from(this).inflate(com.zalralio.easyshipmentcargo.R.layout.rv_filter_pop, null, false)
        val rvInvoice = viewInvoice.findViewById<RecyclerView>(com.zalralio.easyshipmentcargo.R.id.rv)
        val adapterInvoice =
            com.zalralio.easyshipmentcargo.mine.adapter.FilterTypePopAdapter(listInvoiceType)
        // Mirrors the payment popup, but updates tv_invoice_status through formatSettleFlag and
        // writes settleFlag.
        adapterInvoice.setOnItemClickListener { _, _, position ->
            if (adapterInvoice.select != position) {
                adapterInvoice.select = position
                adapterInvoice.notifyDataSetChanged()
                findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_invoice_status).text =
                    if (com.zalralio.easyshipmentcargo.util.NameUtil.formatSettleFlag(position).isNullOrEmpty()) "开票状态"
                    else com.zalralio.easyshipmentcargo.util.NameUtil.formatSettleFlag(position)
                popInvoice.dismiss()
                request.settleFlag = listInvoiceType[position].status
                org.greenrobot.eventbus.EventBus.getDefault()
                    .post(com.zalralio.easyshipmentcargo.model.CargoOrderRefreshEvent(selectPos))
            }
        }
        rvInvoice.adapter = adapterInvoice


        // Both popups span the full width and wrap their content. The last argument makes them
        // focusable, so they take input while shown.
        popPay = PopupWindow(viewPay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popInvoice =
            PopupWindow(viewInvoice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        // With a background set and outside touches enabled, a tap outside the popup dismisses it,
        // and that also runs the dismiss listener.
        popPay.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popPay.isOutsideTouchable = true
        popPay.isTouchable = true
        popInvoice.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popInvoice.isOutsideTouchable = true
        popInvoice.isTouchable = true


        // Runs on every dismiss, whether from choosing an entry or tapping outside. It puts back
        // the jt2 arrow and grey color and hides the shadow opened with the popup.
        popPay.setOnDismissListener {
            val drawable = resources.getDrawable(com.zalralio.easyshipmentcargo.R.mipmap.jt2)
            // setCompoundDrawables draws using the drawable's existing bounds, so without
            // setBounds the arrow would have zero size and not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_pay_status).setCompoundDrawables(
                null,
                null,
                drawable,
                null
            )
            findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_pay_status)
                .setTextColor(resources.getColor(com.zalralio.easyshipmentcargo.R.color.colorTextGrey2))
            findViewById<View>(com.zalralio.easyshipmentcargo.R.id.shadow).visibility = View.GONE
        }
        popInvoice.setOnDismissListener {
            val drawable = resources.getDrawable(com.zalralio.easyshipmentcargo.R.mipmap.jt2)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_invoice_status).setCompoundDrawables(
                null,
                null,
                drawable,
                null
            )
            findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_invoice_status)
                .setTextColor(resources.getColor(com.zalralio.easyshipmentcargo.R.color.colorTextGrey2))
            findViewById<View>(com.zalralio.easyshipmentcargo.R.id.shadow).visibility = View.GONE
        }
        // Opening swaps in the jt1 arrow, shows the list below the filter bar, highlights the
        // label and shows the shadow. The dismiss listener undoes each of these steps.
        RxBus.clicks(
            findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_pay_status)
        ) {
            val drawable = resources.getDrawable(com.zalralio.easyshipmentcargo.R.mipmap.jt1)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_pay_status).setCompoundDrawables(
                null,
                null,
                drawable,
                null
            )

            popPay.showAsDropDown(findViewById<LinearLayoutCompat>(com.zalralio.easyshipmentcargo.R.id.ll_filter))
            findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_pay_status).setTextColor(
                resources.getColor(
                    com.zalralio.easyshipmentcargo.R.color.order_state
                )
            )
            findViewById<View>(com.zalralio.easyshipmentcargo.R.id.shadow).visibility = View.VISIBLE
        }
        // Same open sequence for the invoice popup, on the same anchor bar and shadow.
        RxBus.clicks(
            findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_invoice_status)
        ) {
            val drawable = resources.getDrawable(com.zalralio.easyshipmentcargo.R.mipmap.jt1)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_invoice_status).setCompoundDrawables(
                null,
                null,
                drawable,
                null
            )
            popInvoice.showAsDropDown(findViewById<LinearLayoutCompat>(com.zalralio.easyshipmentcargo.R.id.ll_filter))
            findViewById<TextView>(com.zalralio.easyshipmentcargo.R.id.tv_invoice_status).setTextColor(
                resources.getColor(
                    com.zalralio.easyshipmentcargo.R.color.order_state
                )
            )
            findViewById<View>(com.zalralio.easyshipmentcargo.R.id.shadow).visibility = View.VISIBLE
        }
    }

    /**
     * Only a RESULT_OK with extras for the filter's request code is handled. Anything else, including a
     * cancel, leaves the request unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                if (requestCode == com.zalralio.easyshipmentcargo.mine.OrderParameterFilterActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                    // Only the three time fields are copied from the result. payFlag and
                    // settleFlag keep the values chosen in the popups.
                    var filter = bundle.getSerializable("key_data") as com.zalralio.easyshipmentcargo.model.CargoOrderRequest
                    this.request.beginTime = filter.beginTime
                    this.request.endTime = filter.endTime
                    this.request.timeFlag = filter.timeFlag
                    org.greenrobot.eventbus.EventBus.getDefault()
                        .post(com.zalralio.easyshipmentcargo.model.CargoOrderRefreshEvent(selectPos))
                }
            }
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state;
     * the other attached pages stop at started.
     */
    inner class PagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Returns the instance prebuilt in initData instead of creating a new one, so the page
            // keeps the key it was given there.
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }
}
