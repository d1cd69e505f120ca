/*
 * Runs the first page of a freight publishing form. It fills its views from the host activity's
 * shared request object, checks the inputs when the next button is pressed and writes each value
 * back into that request. Addresses, truck type and length, and transport modes are chosen in
 * other activities started for a result; onActivityResult decodes what they return, stores it on
 * the request and refreshes the matching label. Numeric fields write into the request as the user
 * types. Dates are chosen in a custom picker whose mode flag and selected Calendar are shared with
 * its listener through Ref holders. The host is captured in onAttach, and the view is bound in
 * onActivityCreated, so initView and initListener only run once both exist.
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
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.freight.FreightAddressActivity
import com.zalralio.easyshipmentcargo.land.freight.PublishFreightActivity
import com.zalralio.easyshipmentcargo.land.freight.SelectTransportationActivity
import com.zalralio.easyshipmentcargo.land.freight.SelectTypeAndLengthActivity
import com.zalralio.easyshipmentcargo.model.Address
import com.zalralio.easyshipmentcargo.model.BaseDIctionary
import com.zalralio.easyshipmentcargo.model.Child
import com.zalralio.easyshipmentcargo.model.OptionsPickerType
import com.zalralio.easyshipmentcargo.model.TransportationListResponse
import com.zalralio.easyshipmentcargo.util.DecimalInputTextWatcher
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.jvm.internal.Ref

/**
 * Form values are kept on host.request, not in fields of this fragment; the fragment itself holds
 * views, picker state and option lists.
 */
class FreightBaseInfoFragment : BaseFragment() {

    /**
     * Assigned in onAttach; reading it before attachment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var host: PublishFreightActivity
    /**
     * Read by the picker's select listener; this class never assigns these labels, so they have to
     * be set before the picker delivers a selection.
     */
    internal lateinit var tvDate: TextView
    internal lateinit var tvTime: TextView
    /**
     * Parses the text of the loading or unloading label in showCustomTimePicker, so that text must
     * have the yyyy-MM-dd HH:mm shape.
     */
    internal val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    //业务类型列表
    internal val businessTypeList = mutableListOf<OptionsPickerType>().apply {
        // Each entry pairs a code string with a display text; initView shows a stored code through
        // NameUtil.businessType rather than through this list.
        add(OptionsPickerType("1002996", "散货"))
        add(OptionsPickerType("1002998", "集装箱"))
        add(OptionsPickerType("1003999", "其他"))
    }

    //货物运费计价方式列表
    internal val freightPriceTypeList = mutableListOf<OptionsPickerType>().apply {
        // Pricing units for the freight price, keyed by the strings 1 to 3.
        add(OptionsPickerType("1", "元/吨（方）"))
        add(OptionsPickerType("2", "元/车"))
        add(OptionsPickerType("3", "元/（吨*公里）"))
    }

    //报价有效期
    internal val validityTermTypeList = mutableListOf<OptionsPickerType>().apply {
        // Keys are hour counts as strings; initView rebuilds the label by appending 小时 to the
        // stored validityTerm, so a stored "48" shows as "48小时", the same text as the matching
        // entry here.
        add(OptionsPickerType("24", "24小时"))
        add(OptionsPickerType("48", "48小时"))
        add(OptionsPickerType("72", "72小时"))
    }

    //配载方式
    internal val loadTypeList = mutableListOf<OptionsPickerType>().apply {
        // A stored load type is turned back into text by NameUtil.loadType in initView, not by
        // looking it up in this list.
        add(OptionsPickerType("1", "吨（方）配载"))
        add(OptionsPickerType("2", "车数配载"))
    }

    val parentItems: MutableList<Child> = ArrayList() //组的键，父项
    val childItems: MutableList<List<Child>> = ArrayList() //每组的值，即每项具体数据

    companion object {
        // The four codes are distinct so the when in onActivityResult can tell which launched
        // screen is answering.
        const val REQUEST_START_ADDRESS = 0x111
        const val REQUEST_END_ADDRESS = 0x222
        const val REQUEST_SELECT_TYPE_LENGTH = 0x333
        const val REQUEST_SELECT_TRANSPORT = 0x444
        @JvmStatic
        fun newInstance(): FreightBaseInfoFragment {
            // Arguments is an empty Bundle, so it is non-null even though it carries nothing.
            return FreightBaseInfoFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment can only live in a PublishFreightActivity; any other host makes this cast
        // throw ClassCastException.
        host = activity as PublishFreightActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_publish_freight_base_info,
            container, false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView runs before initListener, so the setText calls that pre-fill the EditTexts
        // happen before the text watchers exist and do not echo back into host.request.
        initView()
        initListener()
    }

    private fun initView() {
        val dataBean = host.request
        // Each field is written only when its value on the request is non-null, so unset fields
        // keep the layout's default text.
        if (dataBean!=null) {
            //发货地址
            if (dataBean.consignorProvince!=null) {
                requireView().findViewById<AppCompatTextView>(R.id.tv_start_address).apply {
                    // The province is the test for whether a consignor address was ever chosen;
                    // the four parts are joined by NameUtil.formatAddress.
                    text = NameUtil.formatAddress(
                        dataBean.consignorProvince,
                        dataBean.consignorCity,
                        dataBean.consignorArea,
                        dataBean.consignorAddress
                    )
                }
            }

            //收货地址
            if (dataBean.consigneeProvince!=null) {
                requireView().findViewById<AppCompatTextView>(R.id.tv_end_address).apply {
                    // Same rule as the consignor address: the label is filled only once a
                    // consignee province exists.
                    text = NameUtil.formatAddress(
                        dataBean.consigneeProvince,
                        dataBean.consigneeCity,
                        dataBean.consigneeArea,
                        dataBean.consigneeAddress
                    )
                }
            }

            //货物装车时间
            if (dataBean.loadingLimitdate!=null){
                requireView().findViewById<AppCompatTextView>(R.id.tv_goods_start).apply {
                    text = dataBean.loadingLimitdate
                }
            }

            //货物卸货时间
            if (dataBean.unloadingLimitdate!=null){
                requireView().findViewById<AppCompatTextView>(R.id.tv_goods_end).apply {
                    text = dataBean.unloadingLimitdate
                }
            }

            //业务类型
            if (dataBean.businessTypeCode!=null){
                requireView().findViewById<AppCompatTextView>(R.id.tv_bussiness_type).apply {
                    text = NameUtil.businessType(dataBean.businessTypeCode)
                }
            }

            //货物重量
            if (dataBean.goodsWeight!=null){
                requireView().findViewById<AppCompatEditText>(R.id.et_goods_weight).apply {
                    // setText here runs before any watcher is registered, so it does not trigger
                    // the replenishZero write-back.
                    setText(dataBean.goodsWeight)
                }
            }

            //货物体积
            if (dataBean.goodsVolume!=null){
                requireView().findViewById<AppCompatEditText>(R.id.et_goods_volume).apply {
                    setText(dataBean.goodsVolume)
                }
            }

            //货值
            if (dataBean.goodsPrice!=null){
                requireView().findViewById<AppCompatEditText>(R.id.et_goods_price).apply {
                    setText(dataBean.goodsPrice)
                }
            }

            //货物距离
            if (dataBean.distance!=null){
                requireView().findViewById<AppCompatEditText>(R.id.et_distance).apply {
                    setText(dataBean.distance)
                }
            }

            //货物名称
            if (dataBean.goodsName!=null){
                requireView().findViewById<AppCompatTextView>(R.id.tv_goods_name).apply {
                    text = dataBean.goodsName
                }
            }

            //货物运费
            if (dataBean.freightPrice!=null){
                requireView().findViewById<AppCompatEditText>(R.id.et_freight_price).apply {
                    setText(dataBean.freightPrice)
                }
            }

            //车辆要求
            val list = arrayListOf<String>()
            // Truck types are added before truck lengths into one list, and a null value becomes
            // an empty string so every entry keeps its place. tv_length is set even when both
            // lists are null, which gives it the text NameUtil.parseListToStr returns for an empty
            // list.
            dataBean.truckTypeList?.let {
                for (data in it) {
                    list.add(data.dictionarylValue ?: "")
                }
            }

            dataBean.truckLengthList?.let {
                for (data in it) {
                    list.add(data.dictionarylValue ?: "")
                }
            }

            requireView().findViewById<AppCompatTextView>(R.id.tv_length).apply {
                text = NameUtil.parseListToStr(list)
            }

            //报价有效期
            if (dataBean.validityTerm!=null){
                requireView().findViewById<AppCompatTextView>(R.id.tv_validity_term).apply {
                    // The stored term is a bare hour count, so the unit is appended for display.
                    text = dataBean.validityTerm + "小时"
                }
            }

            //配载方式
            if (dataBean.loadType!=null){
                requireView().findViewById<AppCompatTextView>(R.id.tv_load_type).apply {
                    text = NameUtil.loadType(dataBean.loadType)
                }
            }

            //运输方式
            dataBean.transportationList?.let {tmp->
                val transTypeList = arrayListOf<String>()
                // Only the display values of the transport entries are shown; the full entries
                // stay on the request.
                for (data in tmp) {
                    transTypeList.add(data.dictionarylValue ?: "")
                }

                requireView().findViewById<AppCompatTextView>(R.id.tv_transportation).apply {
                    text = NameUtil.parseListToStr(transTypeList)
                }
            }
        }
    }

    private fun initListener() {
        // The checks run in screen order and the first failure shows a toast and leaves the
        // lambda, so nothing is written to the request and the page does not change.
        RxBus.clicks(requireView().findViewById<AppCompatButton>(R.id.btn_next)) {
            //发货地址
            val sendAddressStr = requireView().findViewById<AppCompatTextView>(R.id.tv_start_address).text.toString()
            if (sendAddressStr.isEmpty()) {
                toast("发货地址不可为空")
                return@clicks
            }

            //收货地址
            val receiveAddressStr = requireView().findViewById<AppCompatTextView>(R.id.tv_end_address).text.toString()
            if (receiveAddressStr.isEmpty()) {
                toast("收货地址不可为空")
                return@clicks
            }

            //业务类型
            val businessType = requireView().findViewById<AppCompatTextView>(R.id.tv_bussiness_type).text.toString()
            if (businessType.isEmpty()) {
                toast("业务类型不可为空")
                return@clicks
            }

            //货物重量/体积
            val weightStr = requireView().findViewById<AppCompatEditText>(R.id.et_goods_weight).text.toString()
            val volumeStr = requireView().findViewById<AppCompatEditText>(R.id.et_goods_volume).text.toString()
            // Exactly one of weight and volume must be filled: weight "10" with volume empty
            // passes, both empty or both filled are rejected.
            if (weightStr.isEmpty() && volumeStr.isEmpty()){
                toast("货重和体积至少填写其中一个")
                return@clicks
            } else if (weightStr.isNotEmpty() && volumeStr.isNotEmpty()){
                toast("货重和体积只能填写其中一个")
                return@clicks
            }

            //货物名称
            val goodsNameStr = requireView().findViewById<AppCompatTextView>(R.id.tv_goods_name).text.toString()
            if (goodsNameStr.isEmpty()) {
                toast("货物名称不可为空")
                return@clicks
            }

            //货物运费
            val goodsFreightStr = requireView().findViewById<AppCompatEditText>(R.id.et_freight_price).text.toString()
            if (goodsFreightStr.isEmpty()) {
                toast("货物运费不可为空")
                return@clicks
            }

            // These fields are written again even though the text watchers already stored them, so
            // the request holds the final text at the moment of leaving the page. One of weight
            // and volume is always empty here and is still passed through replenishZero.
            host.request.goodsWeight = NameUtil.replenishZero(
                requireView().findViewById<AppCompatEditText>(R.id.et_goods_weight).text.toString()
            )
            host.request.goodsVolume = NameUtil.replenishZero(
                requireView().findViewById<AppCompatEditText>(R.id.et_goods_volume).text.toString()
            )
            host.request.goodsPrice  = NameUtil.replenishZero(
                requireView().findViewById<AppCompatEditText>(R.id.et_goods_price).text.toString()
            )
            host.request.distance    = NameUtil.replenishZero(
                requireView().findViewById<AppCompatEditText>(R.id.et_distance).text.toString()
            )
            host.request.freightPrice= NameUtil.replenishZero(
                requireView().findViewById<AppCompatEditText>(R.id.et_freight_price).text.toString()
            )

            // Reached only after every check above has passed and the numeric fields are stored.
            host.changePage(1)
        }

        //点击发货地址
        RxBus.clicks(requireView().findViewById<LinearLayoutCompat>(R.id.ll_start_address)) {
            // key_type 1 marks the consignor side. The current address goes along as key_data only
            // once a consignor province is set, so a fresh form opens the address screen without
            // data.
            val bundle = Bundle().apply {
                putInt("key_type", 1)
                if (host.request!=null && host.request.consignorProvince != null) {
                    val bean = Address()
                    bean.province = host.request.consignorProvince
                    bean.city = host.request.consignorCity
                    bean.area = host.request.consignorArea
                    bean.address = host.request.consignorAddress
                    bean.contactName = host.request.consignorName
                    bean.contactPhone = host.request.consignorPhone
                    putSerializable("key_data", bean)
                }
            }
            // Started through this fragment, so the result comes back to this fragment's
            // onActivityResult with REQUEST_START_ADDRESS.
            ActivityUtils.startActivityForResult(
                bundle, this,
                FreightAddressActivity::class.java,
                REQUEST_START_ADDRESS
            )
        }

        //收货地址
        RxBus.clicks(requireView().findViewById<LinearLayoutCompat>(R.id.ll_end_address)) {
            val bundle = Bundle().apply {
                // key_type 2 marks the consignee side; otherwise this mirrors the consignor click.
                putInt("key_type", 2)
                if (host.request!=null && host.request.consigneeProvince != null) {
                    val bean = Address()
                    bean.province = host.request.consigneeProvince
                    bean.city = host.request.consigneeCity
                    bean.area = host.request.consigneeArea
                    bean.address = host.request.consigneeAddress
                    bean.contactName = host.request.consigneeName
                    bean.contactPhone = host.request.consigneePhone
                    putSerializable("key_data", bean)
                }
            }
            ActivityUtils.startActivityForResult(
                bundle,
                this,
                FreightAddressActivity::class.java,
                REQUEST_END_ADDRESS
            )
        }

        //装车时间
        RxBus.clicks(requireView().findViewById<LinearLayoutCompat>(R.id.ll_start_time)) {
            KeyboardUtils.hideSoftInput(host)
            // The label's current text is handed to the picker; an empty label makes it start at
            // the current time.
            val time = requireView().findViewById<AppCompatTextView>(R.id.tv_goods_start).text.toString()
            showCustomTimePicker(time, true)
        }

        //卸货时间
        RxBus.clicks(requireView().findViewById<LinearLayoutCompat>(R.id.ll_end_time)) {
            KeyboardUtils.hideSoftInput(host)
            // Same as the loading time, with isStartTime false.
            val time = requireView().findViewById<AppCompatTextView>(R.id.tv_goods_end).text.toString()
            showCustomTimePicker(time, false)
        }

        //业务类型
        RxBus.clicks(requireView().findViewById<LinearLayoutCompat>(R.id.ll_bussiness_type), BusinessTypeClickHandler(this))

        //运费单位
        RxBus.clicks(requireView().findViewById<AppCompatTextView>(R.id.tv_freight_price_unit), FreightPriceUnitClickHandler(this))

        //报价有效期
        RxBus.clicks(requireView().findViewById<LinearLayoutCompat>(R.id.ll_validity_term), ValidityTermClickHandler(this))

        //配载方式
        RxBus.clicks(requireView().findViewById<LinearLayoutCompat>(R.id.ll_load_type), LoadTypeClickHandler(this))

        //货物名称
        RxBus.clicks(requireView().findViewById<LinearLayoutCompat>(R.id.ll_goods_name)) {
            KeyboardUtils.hideSoftInput(host)
            // The goods name is picked from a dictionary fetched over HTTP, not typed in.
            getGoodsDictionaryList()
        }

        //车型车长
        RxBus.clicks(requireView().findViewById<LinearLayoutCompat>(R.id.ll_select_type_length)) {
            val bundle = Bundle().apply {
                // Selected lengths and types travel as JSON strings; a null list leaves its key
                // out of the bundle.
                host.request.truckLengthList?.let { tmp ->
                    this.putString(
                        "key_select_length", GsonUtils.toJson(tmp)
                    )
                }
                host.request.truckTypeList?.let { tmp ->
                    this.putString(
                        "key_select_type", GsonUtils.toJson(tmp)
                    )
                }
            }

            ActivityUtils.startActivityForResult(
                bundle,
                this,
                SelectTypeAndLengthActivity::class.java,
                REQUEST_SELECT_TYPE_LENGTH
            )
        }

        //运输方式
        RxBus.clicks(requireView().findViewById<LinearLayoutCompat>(R.id.ll_transport)) {
            val bundle = Bundle().apply {
                // The request id is passed only when the request already has one.
                host.request.id?.let {
                    this.putLong(
                        "key_id", it
                    )
                }
                host.request.transportationList?.let { tmp ->
                    this.putString(
                        "key_select", GsonUtils.toJson(tmp)
                    )
                }
            }
            ActivityUtils.startActivityForResult(
                bundle,
                this,
                SelectTransportationActivity::class.java,
                REQUEST_SELECT_TRANSPORT
            )
        }

        // The DecimalInputTextWatcher is registered before the storing watcher on the same field,
        // so it is called first on each change.
        requireView().findViewById<AppCompatEditText>(R.id.et_goods_volume).addTextChangedListener(
            DecimalInputTextWatcher(requireView().findViewById<AppCompatEditText>(R.id.et_goods_volume), 2))

        requireView().findViewById<AppCompatEditText>(R.id.et_goods_volume).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
               //ignore
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //ignore
            }

            override fun afterTextChanged(editable: Editable?) {
                // Stores the field into the request on every edit, so the value reaches the
                // request even if the next button is never pressed.
                editable?.let { tmp-> host.request.goodsVolume = NameUtil.replenishZero(tmp.toString()) }
            }
        })

        requireView().findViewById<AppCompatEditText>(R.id.et_goods_weight).addTextChangedListener(
            DecimalInputTextWatcher(requireView().findViewById<AppCompatEditText>(R.id.et_goods_weight), 2))

        requireView().findViewById<AppCompatEditText>(R.id.et_goods_weight).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //ignore
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //ignore
            }

            override fun afterTextChanged(editable: Editable?) {
                // Keeps goodsWeight on the request in step with the field as it is edited.
                editable?.let { tmp-> host.request.goodsWeight = NameUtil.replenishZero(tmp.toString()) }
            }
        })

        requireView().findViewById<AppCompatEditText>(R.id.et_distance).addTextChangedListener(
            DecimalInputTextWatcher(requireView().findViewById<AppCompatEditText>(R.id.et_distance), 2))

        requireView().findViewById<AppCompatEditText>(R.id.et_distance).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //ignore
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //ignore
            }

            override fun afterTextChanged(editable: Editable?) {
                // Keeps distance on the request in step with the field.
                editable?.let { tmp-> host.request.distance = NameUtil.replenishZero(tmp.toString()) }
            }
        })

        requireView().findViewById<AppCompatEditText>(R.id.et_goods_price).addTextChangedListener(
            DecimalInputTextWatcher(requireView().findViewById<AppCompatEditText>(R.id.et_goods_price), 2))

        requireView().findViewById<AppCompatEditText>(R.id.et_goods_price).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //ignore
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //ignore
            }

            override fun afterTextChanged(editable: Editable?) {
                // Keeps goodsPrice on the request in step with the field.
                editable?.let { tmp-> host.request.goodsPrice = NameUtil.replenishZero(tmp.toString()) }
            }
        })

        requireView().findViewById<AppCompatEditText>(R.id.et_freight_price).addTextChangedListener(
            DecimalInputTextWatcher(requireView().findViewById<AppCompatEditText>(R.id.et_freight_price), 2))

        requireView().findViewById<AppCompatEditText>(R.id.et_freight_price).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //ignore
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //ignore
            }

            override fun afterTextChanged(editable: Editable?) {
                // Keeps freightPrice on the request in step with the field.
                editable?.let { tmp-> host.request.freightPrice = NameUtil.replenishZero(tmp.toString()) }
            }
        })
    }

    private fun getGoodsDictionaryList(){
        // The loading state is switched on before the request; GoodsDictionaryListHandler gets
        // this fragment to act on the result.
        isLoading(true)
        HttpUtils.getGoodsClassDictionaryList(GoodsDictionaryListHandler(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing Intent or an Intent without extras ends handling here, so the request and
        // labels stay as they were.
        if (null == data) return
        val bundle = data.extras
        if (null == bundle) return
        when (requestCode) {
            //发货地址
            REQUEST_START_ADDRESS->{
                // The cast lets a missing key_data through as null, which skips the update; an
                // object of another type would make the cast throw.
                val addressBean = bundle.getSerializable("key_data") as Address?
                if (null != addressBean) {
                    // Contact name and phone are stored on the request too, though only the
                    // address parts are shown.
                    host.request.consignorProvince = addressBean.province
                    host.request.consignorCity = addressBean.city
                    host.request.consignorArea = addressBean.area
                    host.request.consignorAddress = addressBean.address
                    host.request.consignorName = addressBean.contactName
                    host.request.consignorPhone = addressBean.contactPhone
                    requireView().findViewById<AppCompatTextView>(R.id.tv_start_address).apply {
                        text = NameUtil.formatAddress(
                            addressBean.province,
                            addressBean.city,
                            addressBean.area,
                            addressBean.address
                        )
                    }
                }
            }
            //收货地址
            REQUEST_END_ADDRESS->{
                // Same handling as the consignor result, written to the consignee fields.
                val addressBean = bundle.getSerializable("key_data") as Address?
                if (null != addressBean) {
                    host.request.consigneeProvince = addressBean.province
                    host.request.consigneeCity = addressBean.city
                    host.request.consigneeArea = addressBean.area
                    host.request.consigneeAddress = addressBean.address
                    host.request.consigneeName = addressBean.contactName
                    host.request.consigneePhone = addressBean.contactPhone
                    requireView().findViewById<AppCompatTextView>(R.id.tv_end_address).apply {
                        text = NameUtil.formatAddress(
                            addressBean.province,
                            addressBean.city,
                            addressBean.area,
                            addressBean.address
                        )
                    }
                }
            }
            REQUEST_SELECT_TYPE_LENGTH->{
                // The empty default turns a missing key into an empty string, and the isNotEmpty
                // checks below then skip that list.
                val typeStr = bundle.getString("key_type", "")
                val lengthStr = bundle.getString("key_length", "")
                val tmpList = arrayListOf<String>()
                if (lengthStr.isNotEmpty()) {
                    // Each returned BaseDIctionary is copied into a TransportationListResponse.
                    // Lengths are tagged dictionaryType 4 and types dictionaryType 3.
                    val dataList = GsonUtils.fromJson<List<BaseDIctionary>>(
                        lengthStr,
                        GsonUtils.getListType(BaseDIctionary::class.java))

                    val list = arrayListOf<TransportationListResponse>()
                    for (data in dataList) {
                        val tmpData = TransportationListResponse()
                        tmpData.dictionaryType = 4
                        tmpData.dictionaryId = data.id
                        tmpData.dictionarylValue = data.value
                        tmpData.dictionaryCode = data.code
                        list.add(tmpData)

                        // Lengths go into the display list before types, the reverse of the order
                        // initView uses.
                        tmpList.add(data.value ?: "")
                    }

                    // Replaces the whole length list on the request. If a key came back empty,
                    // that list on the request is left unchanged, and the label shows only the
                    // values returned here.
                    host.request.truckLengthList = list
                }

                if (typeStr.isNotEmpty()) {
                    val dataList = GsonUtils.fromJson<List<BaseDIctionary>>(
                        typeStr,
                        GsonUtils.getListType(BaseDIctionary::class.java))
                    val list = arrayListOf<TransportationListResponse>()
                    for (data in dataList) {
                        val tmpData = TransportationListResponse()
                        tmpData.dictionaryType = 3
                        tmpData.dictionaryId = data.id
                        tmpData.dictionarylValue = data.value
                        tmpData.dictionaryCode = data.code
                        list.add(tmpData)

                        tmpList.add(data.value ?: "")
                    }

                    host.request.truckTypeList = list
                }

                // The label is rewritten even when both strings were empty, which then shows the
                // result for an empty list.
                requireView().findViewById<AppCompatTextView>(R.id.tv_length).apply {
                    text = NameUtil.parseListToStr(tmpList)
                }
            }
            REQUEST_SELECT_TRANSPORT->{
                // An absent or empty key_transport leaves both the request and the label
                // unchanged.
                val transportStr = bundle.getString("key_transport", "")
                if (transportStr.isNotEmpty()) {
                    val transportList = GsonUtils.fromJson<List<TransportationListResponse>>(
                        transportStr,
                        GsonUtils.getListType(TransportationListResponse::class.java))
                    // The decoded list replaces transportationList as a whole.
                    host.request.transportationList = transportList

                    val list = arrayListOf<String>()
                    for (data in transportList) {
                        list.add(data.dictionarylValue ?: "")
                    }

                    requireView().findViewById<AppCompatTextView>(R.id.tv_transportation).apply {
                        text = NameUtil.parseListToStr(list)
                    }
                }
            }
        }
    }

    /**
     * A new picker is built on every call to showCustomTimePicker and replaces the one stored
     * here.
     */
    internal lateinit var pvCustomTime: TimePickerView

    private fun showCustomTimePicker(date: String,isStartTime: Boolean) {
        // 当前选择的是日期还是时间
        val isDate = Ref.BooleanRef()
        // The picker opens in date mode.
        isDate.element = true
        val selectedDate = Calendar.getInstance()
        if (date.isNotEmpty()) {
            // A non-empty label is parsed with sdf, so the picker opens on the value already
            // shown; an empty one keeps the current time.
            selectedDate.time = sdf.parse(date)
        }
        // selectedDate is shared by the select listener and by CustomTimePickerListener, which
        // receives it in an ObjectRef together with isStartTime and the isDate flag.
        pvCustomTime = TimePickerBuilder(
            requireContext(),
            OnTimeSelectListener { date, _ ->
                val cal = Calendar.getInstance()
                cal.time = date
                // isDate is shared with CustomTimePickerListener through a Ref so the listener can
                // switch modes; in date mode only year, month and day are copied, so a time chosen
                // earlier survives a date change.
                if (isDate.element) {
                    selectedDate.set(Calendar.YEAR, cal.get(Calendar.YEAR))
                    selectedDate.set(Calendar.MONTH, cal.get(Calendar.MONTH))
                    selectedDate.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH))
                    tvDate.text = sdfDate.format(selectedDate.time)
                } else {
                    selectedDate.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY))
                    selectedDate.set(Calendar.MINUTE, cal.get(Calendar.MINUTE))
                    tvTime.text = sdfTime.format(selectedDate.time)
                }
            }
        )
            .setDate(selectedDate)
            .setLayoutRes(R.layout.pickerview_custom_time,
                CustomTimePickerListener(this, Ref.ObjectRef<Calendar>().apply { element = selectedDate }, isStartTime, isDate))
            .setTimeSelectChangeListener {
                // pvCustomTime is read only when a wheel changes, which happens after build has
                // assigned it and show has run.
                pvCustomTime.returnData()
            }
            .setContentTextSize(15)
            .setType(booleanArrayOf(true, true, true, false, false, false)) // 只显示年月日
            .setLineSpacingMultiplier(1.5f) // 间距
            .setItemVisibleCount(3) //显示数目
            .setLabel("", "", "", "", "", "")
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false)
            .build()

        // Shows the picker built above.
        pvCustomTime.show()
    }

    /**
     * sdfDate and sdfTime format the two halves shown in tvDate and tvTime. Joined with a space,
     * they give the yyyy-MM-dd HH:mm shape that sdf parses.
     */
    internal val sdfDate = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    internal val sdfTime = SimpleDateFormat("HH:mm", Locale.CHINA)
}
