/*
 * Shows the land-mode profile page: the user's name, phone, completed-order counters, verification
 * label and avatar, a grid of menu shortcuts, and a button that flips the app between its two
 * roles. onActivityCreated builds the menu and wires the listeners once the view exists. onResume
 * refetches the profile every time the page returns, and keeps the result in personInfo for the
 * header tap. The verification entry fetches its own data on demand and picks a screen from it.
 */
package com.zalralio.easyshipmentcargo.land.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.main.MainLandActivity
import com.zalralio.easyshipmentcargo.land.mine.TruckAccruedChargeActivity
import com.zalralio.easyshipmentcargo.land.mine.TruckOrderParameterActivity
import com.zalralio.easyshipmentcargo.main.MainActivity
import com.zalralio.easyshipmentcargo.main.adapter.MenuAdapter
import com.zalralio.easyshipmentcargo.mine.AddressListActivity
import com.zalralio.easyshipmentcargo.mine.FeedbackActivity
import com.zalralio.easyshipmentcargo.mine.MyWalletActivity
import com.zalralio.easyshipmentcargo.mine.PersonInfoActivity
import com.zalralio.easyshipmentcargo.mine.SettingActivity
import com.zalralio.easyshipmentcargo.mine.auth.CheckCompActivity
import com.zalralio.easyshipmentcargo.mine.auth.CheckPersonAuthActivity
import com.zalralio.easyshipmentcargo.mine.auth.CheckPersonCompActivity
import com.zalralio.easyshipmentcargo.mine.auth.GuidActivity
import com.zalralio.easyshipmentcargo.model.MenuType
import com.zalralio.easyshipmentcargo.model.PersonInfo
import com.zalralio.easyshipmentsupervise.util.RxBus.clicks
import kotlinx.android.synthetic.main.fragment_mine.view.*

class MineLandFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = MineLandFragment().apply {
            // The argument bundle stays empty, and this class reads no arguments.
            arguments = Bundle()
        }
    }

    // Filled by initData. The click handler reads entries back by position, so it always matches
    // the order in which they were added.
    private val listMenu = mutableListOf<MenuType>()
    // Null until a getPersonInfo callback delivers data, and tapping the info row does nothing
    // while it is null.
    var personInfo: PersonInfo? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initListener()
    }

    private fun initData() {
        //区分水陆
        requireView()
            .tv_change_auth
            .text = if (CacheManager.getCurrentRole() == 1) {
            "切换到陆运版"
        } else {
            "切换到水运版"
        }
        //菜单
        listMenu.add(MenuType("我的钱包", R.mipmap.qb1))
        listMenu.add(MenuType("运单台账", R.mipmap.tz1))
        listMenu.add(MenuType("应付费用", R.mipmap.fy1))
        listMenu.add(MenuType("地址管理", R.mipmap.dz1))
        listMenu.add(MenuType("意见反馈", R.mipmap.yjfk1))
        listMenu.add(MenuType("设置", R.mipmap.sz1))
        val menuAdapter = MenuAdapter(listMenu)
        // Dispatch goes by the display name, so a name changed in one place but not the other
        // leaves that tile doing nothing.
        menuAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            when (listMenu[position].name) {
                "我的钱包" -> ActivityUtils.startActivity(MyWalletActivity::class.java)
                "运单台账" -> ActivityUtils.startActivity(TruckOrderParameterActivity::class.java)
                "应付费用" -> ActivityUtils.startActivity(TruckAccruedChargeActivity::class.java)
                "地址管理" -> ActivityUtils.startActivity(AddressListActivity::class.java)
                "意见反馈" -> ActivityUtils.startActivity(FeedbackActivity::class.java)
                "设置" -> ActivityUtils.startActivity(SettingActivity::class.java)
            }
        })
        requireView()
            .rv_list
            .apply {
                // Six entries in four columns give one row of four tiles and one row of two.
                layoutManager = GridLayoutManager(this@MineLandFragment.context, 4)
                adapter = menuAdapter
            }
    }

    private fun initListener() {
        //点击个人信息
        requireView()
            .ll_info
            .clicks {
                // Passes the cached PersonInfo itself as a Serializable under key_data, so
                // PersonInfoActivity gets the data from the most recent load.
                personInfo?.apply {
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", this)
                    ActivityUtils.startActivity(bundle, PersonInfoActivity::class.java)
                }
            }
        //认证
        requireView()
            .ll_auth
            .clicks {
                //调用认证接口
                getAuthInfo()
            }
        //角色切换
        requireView()
            .tv_change_auth
            .clicks {
                // Toggles role 1 to 2 and any other value to 1. It then clears the whole back
                // stack and reads the new role to open MainActivity for 1 or MainLandActivity
                // otherwise.
                CacheManager.setCurrentRole(if(CacheManager.getCurrentRole() == 1) 2 else 1)
                ActivityUtils.finishAllActivities()
                ActivityUtils.startActivity(if(CacheManager.getCurrentRole() == 1) MainActivity::class.java else MainLandActivity::class.java)
            }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume lets changes made in pages opened from here appear when the
        // user comes back.
        loadPersonInfo()
    }

    private fun loadPersonInfo() {
        // personInfo is overwritten even with null, but the views update only when data arrived,
        // so a failed load leaves the previous header text on screen.
        HttpUtils.getPersonInfo {
            personInfo = it
            it?.apply {
                //基础信息
                requireView()
                    .tv_name
                    .text = name
                requireView()
                    .tv_phone
                    .text = phone
                //完单
                requireView()
                    .num_today
                    .withNumber(completeToday)
                    .start()
                requireView()
                    .num_week
                    .withNumber(completeWeek)
                    .start()
                requireView()
                    .num_month
                    .withNumber(completeMonth)
                    .start()
                //认证
                if (auditStatus == null) {
                    // With no auditStatus, the label prompts the user to complete their
                    // information instead of showing a type and status.
                    requireView()
                        .tv_auth
                        .text = "请完善信息"
                } else {
                    //认证类型
                    val authValue = when (authType) {
                        1 -> "个人"
                        2 -> "企业"
                        3 -> "个体工商户"
                        else -> ""
                    }
                    //认证标签
                    val statusValue = when (auditStatus) {
                        1 -> "认证中"
                        2 -> "货主"
                        3 -> "认证失败"
                        else -> ""
                    }
                    // The label joins type and status: for example, authType 2 with auditStatus 1
                    // gives 企业认证中. An unknown code contributes an empty string, so an unknown type
                    // shows the status alone.
                    requireView()
                        .tv_auth
                        .text = authValue + statusValue
                    //已认证时隐藏认证图标
                    if (auditStatus == 2) {
                        // Only auditStatus 2, the verified case, hides the verification icon.
                        requireView()
                            .img_auth
                            .visibility = View.GONE
                    }
                }
                //头像地址
                if (!headPic.isNullOrEmpty()) {
                    // No load is made for a null or empty headPic, which leaves iv_head as the
                    // layout defines it.
                    Glide
                        .with(requireActivity())
                        .load(headPic)
                        .into(requireView().iv_head)
                }
            }
        }
    }

    private fun getAuthInfo() {
        // The callback clears the loading indicator before any branch, so it is hidden whether or
        // not data came back.
        isLoading(true)
        HttpUtils.getAuthInfo {
            isLoading(false)
            // A null response and a response without auditStatus both go to GuidActivity.
            if (it == null) {
                ActivityUtils.startActivity(GuidActivity::class.java)
            } else if (it.auditStatus == null) {
                ActivityUtils.startActivity(GuidActivity::class.java)
            } else {
                // authType 1 and 2 open the personal and enterprise review screens. Every other
                // value, 3 included, falls through to CheckPersonCompActivity, and each screen
                // receives the whole response under key_data.
                if (it.authType == 1) {
                    //个人
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", it)
                    ActivityUtils.startActivity(bundle, CheckPersonAuthActivity::class.java)
                } else if (it.authType == 2) {
                    //企业
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", it)
                    ActivityUtils.startActivity(bundle, CheckCompActivity::class.java)
                } else {
                    //个体工商户
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", it)
                    ActivityUtils.startActivity(bundle, CheckPersonCompActivity::class.java)
                }
            }
        }
    }
}
