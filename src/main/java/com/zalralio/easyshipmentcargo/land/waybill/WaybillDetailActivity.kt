/*
 * Shows one truck waybill, found by the order id passed to this screen. On create, a status
 * overlay shows loading over the info area and the detail request is sent. Its reply fills the
 * header fields and sets up the action button. It then rebuilds four tab pages in a ViewPager and
 * starts a second request that may relabel the button. A REFRESH_BILLS_INFO event repeats the
 * detail request, which clears and rebuilds the shared page list.
 */
package com.zalralio.easyshipmentcargo.land.waybill

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.event.Events
import com.zalralio.easyshipmentcargo.event.MessageEvent
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.waybill.fragment.ContractFundInfoFragment
import com.zalralio.easyshipmentcargo.land.waybill.fragment.HandlingInfoFragment
import com.zalralio.easyshipmentcargo.land.waybill.fragment.TransportationFragment
import com.zalralio.easyshipmentcargo.land.waybill.fragment.WaybillInfoFragment
import com.zalralio.easyshipmentcargo.model.OrderTruckInfoDetailResponse
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentcargo.widget.YchToolbar
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_waybill_detail.*

class WaybillDetailActivity : BaseActivity() {

    override var isDark: Boolean = true

    companion object {
        /**
         * Callers must put the order id as a Long under this key, because orderId reads it with
         * getLong.
         */
        const val ORDER_ID = "order_id"
    }

    var helper: StatusManager? = null

    // This is read lazily on first use. If there are no extras, the !! throws; if the key is
    // missing, getLong gives 0.
    val orderId: Long by lazy {
        intent.extras!!.getLong(ORDER_ID)
    }

    // The titles are matched to fragments by index through getPageTitle, so their order and count
    // must follow the four pages added in initFragment.
    private var titles: MutableList<String> = mutableListOf("运单信息", "装卸信息", "运输动态", "合同资金信息")
    // The same list is shared with PagerAdapter. initFragment only appends to it, so callers must
    // clear it first.
    var fragments: MutableList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_waybill_detail)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        // The overlay covers ll_info and stays on loading until the detail reply calls showEmpty
        // or showContent.
        helper = StatusManager.Builder(this@WaybillDetailActivity)
            .setContentView(findViewById<LinearLayoutCompat>(R.id.ll_info))
            .setLoadingView(SimpleLoadingView(this@WaybillDetailActivity))
            .setEmptyView(EmptyDataView(this@WaybillDetailActivity, "暂无运单详情")).build()
        helper?.init(this@WaybillDetailActivity)
        helper?.showLoading()
    }

    private fun initData() {
        getOrderTruckInfoDetail()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        findViewById<YchToolbar>(R.id.toolbar).setOnBackClickListener {
            finish()
        }
        findViewById<YchToolbar>(R.id.toolbar).setOnEndClickListener {
            // The phone number is fetched again on each tap. A null reply is ignored, and a reply
            // without a number only shows a toast.
            HttpUtils.getServiceTel { data ->
                data ?: return@getServiceTel
                val tel: String? = data.serviceTel
                if (tel == null) {
                    toast("暂无客服电话")
                    return@getServiceTel
                }
                NameUtil.callPhone(this, tel)

            }
        }
    }

    // Page order matters: index 1 is the handling page that the action button jumps to, and index
    // 3 is the contract fund page picked for status 1. The status !! throws if the reply has no
    // status.
    fun initFragment(data: OrderTruckInfoDetailResponse) {
        fragments.add(WaybillInfoFragment.newInstance(data))
        fragments.add(HandlingInfoFragment.newInstance(orderId))
        fragments.add(TransportationFragment.newInstance(orderId))
        fragments.add(ContractFundInfoFragment.newInstance(orderId,data.status!!))
        // A new adapter is built on every reload, over the same fragments list.
        vp.adapter = PagerAdapter(supportFragmentManager)
        // With the limit equal to the page count (4), every page stays alive while swiping instead
        // of being rebuilt.
        vp.offscreenPageLimit = fragments.size
        // A reload builds the pages again, so the listener of the last build goes first.
        vp.clearOnPageChangeListeners()
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Calling onResume on the selected fragment by hand makes it refresh each time its
                // tab is shown.
                fragments[position].onResume()
            }
        })
        tab.tabMode = TabLayout.MODE_FIXED
        tab.isTabIndicatorFullWidth = false
        tab.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#333333"))
        tab.setSelectedTabIndicatorColor(Color.parseColor("#F16700"))
        tab.setupWithViewPager(vp)
        // For status 1, which is waiting for the contract, the pager opens on the contract fund
        // page.
        if (data.status == 1) {
            vp.currentItem = 3
        }
    }

    inner class PagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    @SuppressLint("CheckResult")
    fun getOrderTruckInfoDetail() {
        HttpUtils.getOrderTruckInfoDetail(
            RequestWithId(
                orderId
            )
        ) {
            // On a null reply the empty view shows and no fields or pages change.
            it ?: let {
                helper?.showEmpty()
                return@getOrderTruckInfoDetail
            }
            helper?.showContent()
            tv_code.text = it.orderTruckCode
            tv_order_status.text = NameUtil.truckOrderStatus(it.status)
            tv_businessType.text = it.businessType
            tv_carrier_tonnage.text = NameUtil.stringIsEmply(it.goodsWeight)
            tv_loading_weight.text = NameUtil.stringIsEmply(it.loadGoodsWeight)
            tv_unloading_weight.text = NameUtil.stringIsEmply(it.unLoadGoodsWeight)
            // Here the button is shown only for status 1. The goods request below may show it
            // again for status 3 or 4.
            when (it.status) {
                // waiting for the contract to be signed
                1 -> {
                    bt_complete.visibility = View.VISIBLE
                    bt_complete.text = "签署合同"
                }
                else -> bt_complete.visibility = View.GONE
            }
            // The status must not be null here; the !! throws if it is.
            getOrderTruckInfoGoodsDetail(it.status!!)
            // The handler uses the status from this reply. For 1 it fetches the contract, for 3 or
            // 4 it jumps to the handling page, and for any other status it does nothing.
            RxBus.clicks(bt_complete) { _ ->
                when (it.status) {
                    1 -> getTruckOrderContractAndCost(orderId)
                    3 -> vp.currentItem = 1
                    4 -> vp.currentItem = 1
                }

            }



            // Without this clear, a reload would append four more pages, giving eight.
            fragments.clear()
            initFragment(it)
        }
    }


    //根据orderTruckId获取合同和运费
    fun getTruckOrderContractAndCost(orderTruckId: Long) {
        // The loading state is turned off first thing in the reply, so both the failure and the
        // success path clear it.
        isLoading(true)
        HttpUtils.getTruckOrderContractAndCost(
            RequestWithId(
                orderTruckId
            )
        ) {
            isLoading(false)
            it ?: let {
                toast("合同还未上传，如有疑问可以联系客服")
                return@getTruckOrderContractAndCost
            }
            // A reply with a null or empty contract path gets the same toast as no reply at all.
            if (it.contractPath.isNullOrEmpty()) {
                toast("合同还未上传，如有疑问可以联系客服")
                return@getTruckOrderContractAndCost
            }
            // key_id carries the requested id, while key_truck_id and key_status come from the
            // reply; both !! throw if those are null.
            val bundle = Bundle()
            bundle.putLong("key_id", orderTruckId)
            bundle.putLong("key_truck_id", it.orderTruckId!!)
            bundle.putInt("key_status", it.status!!)
            ActivityUtils.startActivity(bundle, BillsDetailActivity::class.java)
        }
    }

    /**
     * 根据运单id查询是否存在 未确认的装卸货信息
     */
    fun getOrderTruckInfoGoodsDetail(status: Int) {
        // This can only show and relabel the button, never hide it, and a null reply is ignored.
        // Example: with status 3 and loadInfo.status 2, the button reads as confirm loading, and a
        // tap moves to page 1.
        HttpUtils.getOrderTruckInfoGoodsDetail(
            RequestWithId(
                orderId
            )
        ) {
            it ?: return@getOrderTruckInfoGoodsDetail
            when (status) {
                3 -> {
                    it.loadInfo?.let { loadInfo ->
                        if (loadInfo.status == 2) {
                            bt_complete.visibility = View.VISIBLE
                            bt_complete.text = "确认装货信息"
                        }
                    }
                }
                4 -> {
                    it.unLoadInfo?.let { unLoadInfo ->
                        if (unLoadInfo.status == 2) {
                            bt_complete.visibility = View.VISIBLE
                            bt_complete.text = "确认卸货信息"
                        }
                    }
                }
            }


        }
    }


    // A refresh repeats only the detail request. The loading view is not shown again, because
    // showLoading runs only in initView.
    override fun <T> onMessageEvent(event: MessageEvent<T>) {
        super.onMessageEvent(event)
        when (event.name) {
            Events.REFRESH_BILLS_INFO -> getOrderTruckInfoDetail()
        }
    }

}
