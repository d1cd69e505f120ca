/*
 * Provides the last page of the publish-freight form, where the user edits quote, split-order and
 * insurance choices, road-loss type and limit, info fee and assigned drivers. Every value is read
 * from and written back to the request object held by the host activity, so that request is the
 * only state shared with the other pages. Text watchers and radio-group listeners keep the request
 * in sync as the user types, and the driver picker returns its choice through onActivityResult. On
 * publish, the request is sent either as a new order or as an update, depending on whether it
 * already has an id.
 */
package com.zalralio.easyshipmentcargo.land.freight.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.freight.AddFreightSuccessActivity
import com.zalralio.easyshipmentcargo.land.freight.PublishFreightActivity
import com.zalralio.easyshipmentcargo.land.freight.SelectDriverActivity
import com.zalralio.easyshipmentcargo.model.DriverList
import com.zalralio.easyshipmentcargo.model.OptionsPickerType
import com.zalralio.easyshipmentcargo.util.DecimalInputTextWatcher
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.fragment_publish_freight_other_info.*

import kotlin.collections.mutableListOf

class FreightOtherInfoFragment : BaseFragment() {
    /**
     * Assigned in onAttach, so it is usable from onActivityCreated onward; every handler below
     * depends on it.
     */
    private lateinit var host: PublishFreightActivity
    /**
     * Picker options for the road-loss calculation method. Type "1" shows the kg unit and type "2"
     * shows the per-mille unit.
     */
    private val lossTypeList: MutableList<OptionsPickerType> = mutableListOf(
        OptionsPickerType("1", "定额"),
        OptionsPickerType("2", "定率")
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to any other activity, so this page only
        // works inside PublishFreightActivity.
        host = activity as PublishFreightActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_publish_freight_other_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView runs before initListener, so its rg.check calls restore the saved state without
        // firing the change listeners. Those listeners would otherwise write the same values
        // straight back.
        initView()
        initListener()
    }

    private fun initView() {
        host.request?.let {
            if (it.quotationLimit != null) {
                et_quotationLimit.setText(it.quotationLimit)
            }
            // Only 0 selects the first button; any other value, including null, selects the
            // second.
            rg_quote.check(if (it.isQuotation == 0) R.id.rb_quote1 else R.id.rb_quote2)
            rg_split_order.check(if (it.isSplitOrder == 0) R.id.rb_split_order1 else R.id.rb_split_order2)
            rg_insure.check(if (it.isInsure == 0) R.id.rb_insure1 else R.id.rb_insure2)
            it.roadLossType?.let { roadLossType ->
                tv_lossType.text =
                    NameUtil.roadLossType(it.roadLossType)
                // Any non-null type other than "1" gets the per-mille unit, matching the picker
                // handler below.
                if (roadLossType == "1") {
                    tv_unit.text = "kg/车"
                } else {
                    tv_unit.text = "‰/车"
                }
            }
            if (it.roadLossLimit != null) {
                et_roadLossLimit.setText(it.roadLossLimit)
            }
            if (it.infoFee != null) {
                et_infoFee.setText(it.infoFee)
            }

            it.driverList?.let { driverList ->
                val nameList = mutableListOf<String>()
                // A driver with a null name contributes an empty string, so the joined text keeps
                // one slot per driver.
                driverList.forEach { listBean ->
                    nameList.add(listBean.name ?: "")
                }
                tv_driver.text = NameUtil.parseListToStr(nameList)
            }
        }
    }

    private fun initListener() {
        // Added before the syncing watcher, so it handles each edit first. Watchers run in the
        // order they are registered.
        et_quotationLimit.addTextChangedListener(DecimalInputTextWatcher(et_quotationLimit, 2))
        et_quotationLimit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The field is copied on every keystroke, so the request matches the screen
                    // even if the user leaves this page without publishing.
                    host.request.quotationLimit = NameUtil.replenishZero(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        et_roadLossLimit.addTextChangedListener(DecimalInputTextWatcher(et_roadLossLimit, 2))
        et_roadLossLimit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    host.request.roadLossLimit = NameUtil.replenishZero(s.toString())

                    // Editing the road-loss limit also re-copies the info fee field into the
                    // request.
                    host.request.infoFee = NameUtil.replenishZero(et_infoFee.text.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        et_infoFee.addTextChangedListener(DecimalInputTextWatcher(et_infoFee, 2))
        et_infoFee.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    host.request.infoFee = NameUtil.replenishZero(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })


        RxBus.clicks(ll_select_driver) {
            val bundle = Bundle()
            // The current selection is sent as JSON under "key_select", and the order id is sent
            // when there is one. The driver screen returns its result under "key_data", which is
            // handled in onActivityResult.
            if (host.request.driverList != null) {
                bundle.putString(
                    "key_select",
                    GsonUtils.toJson(host.request.driverList)
                )
            }
            host.request.id?.let {
                bundle.putLong("order_id", it)
            }
            ActivityUtils.startActivityForResult(
                bundle,
                this@FreightOtherInfoFragment,
                SelectDriverActivity::class.java,
                REQUEST_SELECT_DRIVER
            )
        }

        RxBus.clicks(btn_publish) {
            // The maximum price is required only when the second quote option is checked; an empty
            // field then stops the publish with a toast.
            if (rg_quote.checkedRadioButtonId == R.id.rb_quote2) {
                if (et_quotationLimit.text.toString().isEmpty()) {
                    "最高接受价不可为空".toast()
                    return@clicks
                }
            }
            // All three fields are copied again here, so the request does not depend on the
            // watchers having fired.
            host.request.quotationLimit = NameUtil.replenishZero(et_quotationLimit.text.toString())

            host.request.roadLossLimit = NameUtil.replenishZero(et_roadLossLimit.text.toString())

            host.request.infoFee = NameUtil.replenishZero(et_infoFee.text.toString())
            // Loading is switched off again in the callback of whichever API call runs below.
            isLoading(true)
            //无 id 时新增运单，否则修改运单
            if (host.request.id == null) {
                addOrderTruckGoods()
            } else {
                updateOrderTruckGoods()
            }
        }

        RxBus.clicks(ll_lossType) {
            // Hides the soft keyboard, which would otherwise stay up behind the picker.
            KeyboardUtils.hideSoftInput(host)
            val pvOptions =
                OptionsPickerBuilder(requireActivity(),
                    OnOptionsSelectListener { options1, _, _, _ ->
                        tv_lossType.text = lossTypeList[options1].name
                        // Saves the chosen type code, not the display name; initView later turns
                        // the code back into text through NameUtil.roadLossType.
                        host.request.roadLossType = lossTypeList[options1].type
                        if (lossTypeList[options1].type == "1") {
                            tv_unit.text = "kg/车"
                        } else {
                            tv_unit.text = "‰/车"
                        }
                    })
                    .setTitleText("请选择路耗计算方式")
                    .setTitleColor(resources.getColor(R.color.colorTextBlack))
                    .build<OptionsPickerType>()
            pvOptions.setPicker(lossTypeList)
            pvOptions.show()
        }

        RxBus.clicks(tv_back) {
            // Returns to the first page of the host; nothing is reset, because the request keeps
            // every value already entered.
            host.changePage(0)
        }

        rg_quote.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Stores the checked button as 0 or 1, the same encoding initView reads when
                // restoring the radio groups.
                R.id.rb_quote1 -> host.request.isQuotation = 0
                R.id.rb_quote2 -> host.request.isQuotation = 1
            }
        }

        rg_split_order.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_split_order1 -> host.request.isSplitOrder = 0
                R.id.rb_split_order2 -> host.request.isSplitOrder = 1
            }
        }

        rg_insure.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_insure1 -> host.request.isInsure = 0
                R.id.rb_insure2 -> host.request.isInsure = 1
            }
        }
    }

    /**
     * 调用修改物流API
     */
    private fun updateOrderTruckGoods() {
        HttpUtils.updateOrderTruckGoods(host.request) {
            isLoading(false)
            // On failure only the loading state is cleared, and the user stays on this page.
            if (it) {
                host.finish()
            }
        }
    }

    /**
     * 调用添加物流API
     */
    private fun addOrderTruckGoods() {
        HttpUtils.addOrderTruckGoods(host.request) {
            isLoading(false)
            // A null result means the add failed. A non-null id is passed to the success screen as
            // "key_id" before the host closes.
            if (it != null) {
                // Clears the cached goods detail once the order is created.
                CacheManager.goodsDetail = ""
                val bundle = Bundle()
                bundle.putLong("key_id", it)
                ActivityUtils.startActivity(
                    bundle,
                    AddFreightSuccessActivity::class.java
                )
                host.finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked. Any returned intent with extras and this request code is
        // processed.
        data?.extras?.let {
            if (requestCode == REQUEST_SELECT_DRIVER) {
                val resultStr = it.getString("key_data", "")
                // An empty or missing "key_data" leaves the previous driver selection unchanged.
                if (resultStr.isNotEmpty()) {
                    val driverList: List<DriverList> =
                        GsonUtils.fromJson(
                            resultStr,
                            GsonUtils.getListType(DriverList::class.java)
                        )
                    // The parsed list replaces the earlier selection in the request, and the label
                    // is rebuilt from it the same way initView does.
                    host.request.driverList = driverList
                    val nameList = mutableListOf<String>()
                    driverList.forEach {
                        nameList.add(it.name ?: "")
                    }
                    tv_driver.text = NameUtil.parseListToStr(nameList)
                }
            }
        }
    }

    companion object {
        /**
         * The request code passed to startActivityForResult when opening the driver screen, and
         * matched in onActivityResult.
         */
        const val REQUEST_SELECT_DRIVER = 1365

        @JvmStatic
        fun newInstance() =
            FreightOtherInfoFragment().apply {
                // Gives the fragment an empty arguments bundle; all of its data comes from the
                // host's request instead.
                arguments = Bundle()
            }
    }


}
