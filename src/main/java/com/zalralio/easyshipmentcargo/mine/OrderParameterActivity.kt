/*
 * Shows cargo orders under eight status tabs in a ViewPager. It also offers two dropdown popups
 * for payment and invoice status, and a separate filter screen for time range. Every filter choice
 * is stored in the shared `request` object. Each change (tab switch, popup pick or filter result)
 * posts a CargoOrderRefreshEvent through EventBus carrying only the current tab index, while the
 * filter values themselves stay in `request`. onCreate runs initListener, then initData, then
 * initView, and initView must fill both option lists before initPop wraps them in adapters.
 */
package com.zalralio.easyshipmentcargo.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.mine.adapter.FilterTypePopAdapter
import com.zalralio.easyshipmentcargo.mine.fragment.OrderParameterFragment
import com.zalralio.easyshipmentcargo.model.CargoOrderRefreshEvent
import com.zalralio.easyshipmentcargo.model.CargoOrderRequest
import com.zalralio.easyshipmentcargo.model.FilterType
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus.clicks
import kotlinx.android.synthetic.main.activity_order_parameter.*
import org.greenrobot.eventbus.EventBus

class OrderParameterActivity : BaseActivity() {
    /**
     * Index of the visible tab, starting at 0 for the first page; it is updated on page selection
     * and sent with every refresh event.
     */
    var selectPos = 0
    private val titles: MutableList<String> = ArrayList()
    private val fragments: MutableList<OrderParameterFragment> = ArrayList()
    private lateinit var popPay: PopupWindow
    private lateinit var popInvoice: PopupWindow
    val listOrderType = ArrayList<FilterType>()
    val listInvoiceType = ArrayList<FilterType>()
    /**
     * Accumulates payFlag and settleFlag from the popups and beginTime, endTime and timeFlag from
     * the filter screen; it is serialized into the filter screen's bundle.
     */
    var request = CargoOrderRequest()
    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_order_parameter)
        initListener()
        initData()
        initView()
    }

    private fun initView() {
        // The first entry has a null status, so choosing it clears the flag in `request`. A row's
        // position in this list is also the index passed to NameUtil for its label.
        listOrderType.add(FilterType(null, "全部"))
        listOrderType.add(FilterType(1, "未付款"))
        listOrderType.add(FilterType(2, "部分付款"))
        listOrderType.add(FilterType(3, "已结清"))

        listInvoiceType.add(FilterType(null, "全部"))
        listInvoiceType.add(FilterType(1, "未开票"))
        listInvoiceType.add(FilterType(2, "开票审核中"))
        listInvoiceType.add(FilterType(3, "开票中"))
        listInvoiceType.add(FilterType(4, "已开票"))

        // Called last because both popup adapters are built over the two lists just filled.
        initPop()
    }

    private fun initData() {
        titles.add("所有订单")
        // The newInstance argument equals the tab index 0..7, and titles and fragments must stay
        // the same length and order because PagerAdapter reads both by position.
        fragments.add(OrderParameterFragment.newInstance(0))
        titles.add("待签章")
        fragments.add(OrderParameterFragment.newInstance(1))
        titles.add("已签章")
        fragments.add(OrderParameterFragment.newInstance(2))
        titles.add("监装中")
        fragments.add(OrderParameterFragment.newInstance(3))
        titles.add("运输中")
        fragments.add(OrderParameterFragment.newInstance(4))
        titles.add("监卸中")
        fragments.add(OrderParameterFragment.newInstance(5))
        titles.add("完成运输")
        fragments.add(OrderParameterFragment.newInstance(6))
        titles.add("已完成")
        fragments.add(OrderParameterFragment.newInstance(7))
        pager.adapter = PagerAdapter(supportFragmentManager)
        // A limit of 9 is above the eight pages, so every page stays attached once created instead
        // of being destroyed while swiping.
        pager.offscreenPageLimit = 9
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Each tab switch posts a refresh for the newly selected index, e.g. swiping to
                // the fourth tab posts index 3.
                selectPos = position
                EventBus.getDefault().post(CargoOrderRefreshEvent(selectPos))
            }
        })
        tab.tabMode = TabLayout.MODE_SCROLLABLE
        tab.setTabIndicatorFullWidth(false)
        tab.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#333333"))
        tab.setSelectedTabIndicatorColor(Color.parseColor("#F16700"))
        // Tab labels come from PagerAdapter.getPageTitle, so they follow the titles list.
        tab.setupWithViewPager(pager)
    }

    private fun initListener() {
        iv_back.clicks {
            finish()
        }
        iv_end.clicks {
            ActivityUtils.startActivity(SearchOrderParameterActivity::class.java)
        }
        tv_filter.clicks {
            val bundle = Bundle()
            // Passes the current request so the filter screen opens with the present values; its
            // answer arrives in onActivityResult under the same request code.
            bundle.putSerializable("key_data", request)
            ActivityUtils.startActivityForResult(bundle, this@OrderParameterActivity, OrderParameterFilterActivity::class.java, OrderParameterFilterActivity.REQUEST_CODE)
        }
    }

    private fun initPop() {
        val viewPay = LayoutInflater.from(this).inflate(R.layout.rv_filter_pop, null, false)
        val viewInvoice = LayoutInflater.from(this).inflate(R.layout.rv_filter_pop, null, false)
        val rvPay = viewPay.findViewById<RecyclerView>(R.id.rv)
        val rvInvoice = viewInvoice.findViewById<RecyclerView>(R.id.rv)

        val adapterPay = FilterTypePopAdapter(listOrderType)
        adapterPay.setOnItemClickListener { adapter, view, position ->
            if (adapterPay.select != position) {
                adapterPay.select = position
                adapterPay.notifyDataSetChanged()
                // Uses the NameUtil label for this position, falling back to the default caption
                // when that label is null or empty.
                tv_pay_status.text = if (NameUtil.formatPayStatus(position).isNullOrEmpty())
                    "支付状态" else NameUtil.formatPayStatus(position)
                // Dismissing also runs popPay's dismiss listener, which restores the collapsed
                // arrow and colour and hides the shadow.
                popPay.dismiss()
                // The status comes from the list by position, e.g. position 2 stores status 2 and
                // position 0 stores null.
                request.payFlag = listOrderType[position].status
                EventBus.getDefault().post(CargoOrderRefreshEvent(selectPos))
            }
        }
        rvPay.adapter = adapterPay

        val adapterInvoice = FilterTypePopAdapter(listInvoiceType)
        adapterInvoice.setOnItemClickListener { adapter, view, position ->
            if (adapterInvoice.select != position) {
                adapterInvoice.select = position
                adapterInvoice.notifyDataSetChanged()
                tv_invoice_status.text = if (NameUtil.formatSettleFlag(position).isNullOrEmpty())
                    "开票状态" else NameUtil.formatSettleFlag(position)
                popInvoice.dismiss()
                request.settleFlag = listInvoiceType[position].status
                EventBus.getDefault().post(CargoOrderRefreshEvent(selectPos))
            }
        }
        rvInvoice.adapter = adapterInvoice

        // Focusable popups spanning the full width. Together with the background drawable and
        // outside-touchable flag set below, a tap outside or the back key dismisses them.
        popPay = PopupWindow(viewPay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popInvoice = PopupWindow(viewInvoice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popPay.setBackgroundDrawable(ColorDrawable(Color.WHITE));
        popPay.isOutsideTouchable = true
        popPay.isTouchable = true
        popInvoice.setBackgroundDrawable(ColorDrawable(Color.WHITE));
        popInvoice.isOutsideTouchable = true
        popInvoice.isTouchable = true

        // Restores the collapsed look however the popup closed, whether by picking a row or by
        // tapping outside.
        popPay.setOnDismissListener {
            val drawable: Drawable = resources.getDrawable(R.mipmap.jt2)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_pay_status.setCompoundDrawables(null, null, drawable, null)
            tv_pay_status.setTextColor(resources.getColor(R.color.colorTextGrey2))
            shadow.visibility = View.GONE
        }

        popInvoice.setOnDismissListener {
            val drawable: Drawable = resources.getDrawable(R.mipmap.jt2)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_invoice_status.setCompoundDrawables(null, null, drawable, null)
            tv_invoice_status.setTextColor(resources.getColor(R.color.colorTextGrey2))
            shadow.visibility = View.GONE
        }

        // Switches the label to its expanded look (arrow jt1, highlight colour, shadow overlay)
        // and drops the popup below ll_filter.
        tv_pay_status.clicks {
            val drawable: Drawable = resources.getDrawable(R.mipmap.jt1)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_pay_status.setCompoundDrawables(null, null, drawable, null)
            popPay.showAsDropDown(ll_filter)
            tv_pay_status.setTextColor(resources.getColor(R.color.order_state))
            shadow.visibility = View.VISIBLE
        }

        // Same expanded look as the payment label, but for the invoice popup; its dismiss listener
        // undoes it.
        tv_invoice_status.clicks {
            val drawable: Drawable = resources.getDrawable(R.mipmap.jt1)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_invoice_status.setCompoundDrawables(null, null, drawable, null)
            popInvoice.showAsDropDown(ll_filter)
            tv_invoice_status.setTextColor(resources.getColor(R.color.order_state))
            shadow.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the prebuilt fragments from the list instead of creating new ones. With this
     * behaviour flag, only the current page's fragment is resumed.
     */
    inner class PagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

    }

    /**
     * Handles only the filter screen's result. A missing intent, missing extras, another request
     * code or a result other than RESULT_OK returns without changing anything.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null == data) return
        val bundle = data.extras
        if (null == bundle) {
            return
        }
        if (requestCode == OrderParameterFilterActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Copies only the three time fields, so payFlag and settleFlag picked in the
                // popups stay as they are even though the whole request was sent out.
                val temp = bundle.getSerializable("key_data") as CargoOrderRequest
                request.beginTime = temp.beginTime
                request.endTime = temp.endTime
                request.timeFlag = temp.timeFlag
                // Refreshes with the current tab index, the same way a popup pick does.
                EventBus.getDefault().post(CargoOrderRefreshEvent(selectPos))
            }
        }
    }
}
