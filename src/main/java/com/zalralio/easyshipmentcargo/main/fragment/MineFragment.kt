/*
 * Shows the signed-in user's profile screen: name, phone, completion counters, auth status, avatar
 * and an eight-entry shortcut grid. After the activity is created, the grid and the role-switch
 * label are built once, and click handlers are wired to the info, auth and role-switch views. Each
 * time the fragment resumes, the profile is re-requested. That response fills the views and the
 * personInfo field, which the info click later passes on. The auth click makes its own request and
 * picks a follow-up screen from the returned type and audit status.
 */
package com.zalralio.easyshipmentcargo.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.main.MainLandActivity
import com.zalralio.easyshipmentcargo.main.MainActivity
import com.zalralio.easyshipmentcargo.main.adapter.MenuAdapter
import com.zalralio.easyshipmentcargo.mine.AccruedChargeActivity
import com.zalralio.easyshipmentcargo.mine.AddressListActivity
import com.zalralio.easyshipmentcargo.mine.FeedbackActivity
import com.zalralio.easyshipmentcargo.mine.MyFollowedShipActivity
import com.zalralio.easyshipmentcargo.mine.MyWalletActivity
import com.zalralio.easyshipmentcargo.mine.OrderParameterActivity
import com.zalralio.easyshipmentcargo.mine.PersonInfoActivity
import com.zalralio.easyshipmentcargo.mine.SettingActivity
import com.zalralio.easyshipmentcargo.mine.auth.CheckCompActivity
import com.zalralio.easyshipmentcargo.mine.auth.CheckPersonAuthActivity
import com.zalralio.easyshipmentcargo.mine.auth.CheckPersonCompActivity
import com.zalralio.easyshipmentcargo.mine.auth.GuidActivity
import com.zalralio.easyshipmentcargo.model.MenuType
import com.zalralio.easyshipmentcargo.model.PersonInfo
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = MineFragment().apply { arguments = Bundle() }
    }

    // Stays null until the first profile response arrives, and is overwritten on every resume,
    // with null if the response is null. While it is null, clicks on the info row do nothing.
    var personInfo: PersonInfo? = null
    // Filled by initData; the grid click handler dispatches on these labels, so renaming one entry
    // here means changing its matching when branch too.
    private val listMenu = mutableListOf<MenuType>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData must run before initListener and needs the inflated view, which is why it runs
        // here and not in the constructor.
        initData()
        initListener()
    }

    private fun initData() {
        // The label names the other mode: role 1 shows the land-mode text, and any other role
        // shows the water-mode text.
        tv_change_auth.text = if (CacheManager.getCurrentRole() == 1)"切换到陆运版" else "切换到水运版"
        listMenu.add(MenuType("我的钱包", R.mipmap.qb))
        listMenu.add(MenuType("订单台账", R.mipmap.ddtz))
        listMenu.add(MenuType("应付费用", R.mipmap.yf))
        listMenu.add(MenuType("关注船队", R.mipmap.gz))
        listMenu.add(MenuType("地址管理", R.mipmap.gl))
        listMenu.add(MenuType("意见反馈", R.mipmap.yj))
        listMenu.add(MenuType("客服", R.mipmap.m_kf))
        listMenu.add(MenuType("设置", R.mipmap.sz))
        val adapter = MenuAdapter(listMenu)
        // The item is found by position and dispatched on its label text, not its index, so
        // reordering the list keeps each action. A label with no branch does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            when(listMenu[position].name) {
                "我的钱包" -> {
                    ActivityUtils.startActivity(MyWalletActivity::class.java)
                }
                "订单台账" -> {
                    ActivityUtils.startActivity(OrderParameterActivity::class.java)
                }
                "应付费用" -> {
                    ActivityUtils.startActivity(AccruedChargeActivity::class.java)
                }
                "关注船队" -> {
                    ActivityUtils.startActivity(MyFollowedShipActivity::class.java)
                }
                "地址管理" -> {
                    ActivityUtils.startActivity(AddressListActivity::class.java)
                }
                "意见反馈" -> {
                    ActivityUtils.startActivity(FeedbackActivity::class.java)
                }
                "客服" -> {
                    // Looks up the service number on each tap. A null response does nothing, a
                    // null number shows a toast, and otherwise the number is dialled.
                    HttpUtils.getServiceTel {
                        it?.let {
                            if (it.serviceTel == null)
                                toast("暂无客服电话")
                            else
                                NameUtil.callPhone(adapter.context, it.serviceTel)
                        }
                    }
                }
                "设置" -> {
                    ActivityUtils.startActivity(SettingActivity::class.java)
                }
            }
        }
        // Four columns, so the eight entries lay out as two rows of four.
        rv_list.layoutManager = GridLayoutManager(context, 4)
        rv_list.adapter = adapter
    }

    private fun initListener() {
        RxBus.clicks(ll_info) {
            personInfo?.let {
                val bundle = Bundle()
                // The whole cached profile goes to the detail screen under "key_data".
                bundle.putSerializable("key_data", it)
                ActivityUtils.startActivity(bundle, PersonInfoActivity::class.java)
            }
        }
        RxBus.clicks(ll_auth) {
            getAuthInfo()   //获取认证信息
        }
        RxBus.clicks(tv_change_auth) {
            // Flips between roles 1 and 2; any value other than 1 becomes 1. Example: role 1 is
            // stored as 2, so the line below opens MainLandActivity.
            CacheManager.setCurrentRole(if (CacheManager.getCurrentRole() == 1) 2 else 1)
            // All activities are finished before the entry screen for the new role is opened, so
            // the back stack starts fresh under the new role.
            ActivityUtils.finishAllActivities()
            ActivityUtils.startActivity(if (CacheManager.getCurrentRole() == 1) MainActivity::class.java else MainLandActivity::class.java)
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so counters and auth status refresh after returning from the
        // detail or auth screens.
        getPersonInfo()   //获取个人信息
    }

    /**
     * 获取个人信息
     */
    private fun getPersonInfo() {
        HttpUtils.getPersonInfo {
            personInfo = it
            it?.let {
                tv_name.text = it.name
                tv_phone.text = it.phone
                num_today.withNumber(it.completeToday).start()
                num_week.withNumber(it.completeWeek).start()
                num_month.withNumber(it.completeMonth).start()
                // A null audit status means no auth submission exists yet, so the user is prompted
                // to complete their information.
                if (it.auditStatus == null) {
                    tv_auth.text = "请完善信息"
                }else {
                    var state = ""
                    // The text is the type label followed by the status label, e.g. authType 2 and
                    // auditStatus 1 give the company label then the in-progress label. Unknown
                    // codes add nothing.
                    state += when(it.authType) {
                        1 -> "个人"
                        2 -> "企业"
                        3 -> "个体工商户"
                        else -> ""
                    }
                    state += when(it.auditStatus) {
                        1 -> "认证中"
                        2 -> "货主"
                        3 -> "认证失败"
                        else -> ""
                    }
                    tv_auth.text = state
                    if (it.auditStatus == 2) {
                        // Only status 2 hides the arrow; nothing here makes it visible again.
                        img_auth.visibility = View.GONE
                    }
                }
                // A null or empty avatar URL leaves the current image as it is.
                if (it.headPic != null && it.headPic.isNotEmpty()) {
                    Glide.with(requireActivity()).load(it.headPic).into(iv_head)
                }
            }
        }
    }

    /**
     * 获取认证信息
     */
    private fun getAuthInfo() {
        isLoading(true)
        HttpUtils.getAuthInfo {
            // The loading indicator is cleared before branching, so every outcome dismisses it.
            isLoading(false)
            if (it == null) {
                ActivityUtils.startActivity(GuidActivity::class.java)
            }else {
                // With no audit status the user is routed to the guide screen, the same as a null
                // response. Otherwise authType 1 and 2 have their own check screens, and any other
                // type, including null, goes to CheckPersonCompActivity.
                if (it.auditStatus == null) {
                    ActivityUtils.startActivity(GuidActivity::class.java)
                } else if (it.authType == 1) {
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", it)
                    ActivityUtils.startActivity(bundle, CheckPersonAuthActivity::class.java)
                } else if (it.authType == 2) {
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", it)
                    ActivityUtils.startActivity(bundle, CheckCompActivity::class.java)
                } else {
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", it)
                    ActivityUtils.startActivity(bundle, CheckPersonCompActivity::class.java)
                }
            }
        }
    }

}
