/*
 * Builds a cargo-owner shipment listing from a form and submits it. The pickers, the address and
 * goods screens and the radio group each write straight into the shared `request` as the user
 * picks. `submitOwnerGoods` then checks the visible fields, copies the typed values in and sends
 * the request through `HttpUtils`. On success the form and request are reset and the success
 * screen opens. The two region pickers only exist once the asynchronous city load in `getCities`
 * has finished, so region taps before then do nothing.
 */
package com.zalralio.easyshipmentcargo.owner_goods

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.SelectAddressActivity
import com.zalralio.easyshipmentcargo.model.Area
import com.zalralio.easyshipmentcargo.model.InvoiceType
import com.zalralio.easyshipmentcargo.model.Province
import com.zalralio.easyshipmentcargo.model.SubmitOwnerGoodsRequest
import com.zalralio.easyshipmentcargo.model.Address
import com.zalralio.easyshipmentcargo.util.CashierInputFilter
import com.zalralio.easyshipmentcargo.util.IPSectionFilter
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.CountDownEditText
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddOwnerGoodsActivity : BaseActivity() {

    override var isDark = true

    /**
     * Consignor region picker; stays null until `getCities` gets a non-null city list, which is
     * why every use goes through `?.`.
     */
    var addressPv1: OptionsPickerView<Area>?=null
    /**
     * Consignee region picker, built from the same three lists as `addressPv1`.
     */
    var addressPv2: OptionsPickerView<Area>?=null
    /**
     * Built in `onCreate` before any click handler is registered, so `show()` on it never meets an
     * uninitialised lateinit.
     */
    private lateinit var invoicePicker: OptionsPickerView<InvoiceType>
    private lateinit var timePicker: TimePickerView
    /**
     * Shared accumulator: picker callbacks, `onActivityResult` and the radio listener all read
     * this property at call time, so replacing it in `clearView` also redirects their later
     * writes.
     */
    var request = SubmitOwnerGoodsRequest()

    /**
     * The three lists are index-parallel: `cityItems[i]` holds the cities of `provinceItems[i]`,
     * and `areaItems[i][j]` holds the areas of `cityItems[i][j]`. The pickers return indices into
     * exactly this shape.
     */
    val provinceItems = mutableListOf<Area>()
    val cityItems = mutableListOf<MutableList<Area>>()
    val areaItems = mutableListOf<MutableList<MutableList<Area>>>()

    companion object {
        // The request code passed to each launched screen picks the branch taken in
        // `onActivityResult`.
        const val REQUEST_CODE_SEND = 0x0111
        const val REQUEST_CODE_PICK = 0x0123
        const val REQUEST_CODE_GOODS = 0x666
        const val RESULT_CODE = 0x321

        // Formats the picked day into `et_date`, and `submitOwnerGoods` sends that same text as
        // `shipmentDate`.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_owner_goods)

        // Must run before the `et_type` click handler can fire, because `invoicePicker` is
        // lateinit.
        initInvoicePicker()

        // Starts the asynchronous region load; the region pickers are created only in its
        // callback.
        getCities()

        val endDate = Calendar.getInstance()
        // `Calendar` months start at 0, so 11 is the twelfth month and the selectable range ends
        // on the last day of that year.
        endDate.set(2100,11,31)

        // Only the formatted text is stored here; the request gets the date at submit time from
        // `et_date`.
        timePicker = TimePickerBuilder(this) { date, view ->
            val tv = findViewById<AppCompatTextView>(R.id.et_date)
            tv.text = sdf.format(date)
        }.setRangDate(Calendar.getInstance(), endDate).build()

        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }

        // With the city list not yet loaded, `addressPv1` is null and the tap only hides the
        // keyboard.
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.et_deliver_address)) {
            KeyboardUtils.hideSoftInput(this)
            addressPv1?.show()
        }

        RxBus.clicks(findViewById<AppCompatTextView>(R.id.et_goods_address)) {
            KeyboardUtils.hideSoftInput(this)
            addressPv2?.show()
        }

        // The chosen `Address` comes back in `onActivityResult` under `REQUEST_CODE_SEND` and
        // fills the consignor side.
        RxBus.clicks(findViewById<ImageView>(R.id.iv_pick_deliver_address)) {
            ActivityUtils.startActivityForResult(this, SelectAddressActivity::class.java, REQUEST_CODE_SEND)
        }
        RxBus.clicks(findViewById<ImageView>(R.id.iv_pick_goods_address)) {
            ActivityUtils.startActivityForResult(this, SelectAddressActivity::class.java, REQUEST_CODE_PICK)
        }

        // The goods name is chosen on another screen rather than typed; `onActivityResult` writes
        // it to the view and the request.
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.et_name)) {
            ActivityUtils.startActivityForResult(this, GoodsActivity::class.java, REQUEST_CODE_GOODS)
        }

        RxBus.clicks(findViewById<AppCompatTextView>(R.id.et_date)) {
            KeyboardUtils.hideSoftInput(this)
            timePicker.show()
        }

        RxBus.clicks(findViewById<AppCompatTextView>(R.id.et_type)) {
            KeyboardUtils.hideSoftInput(this)
            invoicePicker.show()
        }

        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_submit)) {
            submitOwnerGoods()
        }

        findViewById<AppCompatEditText>(R.id.et_time).filters = arrayOf(IPSectionFilter())
        findViewById<AppCompatEditText>(R.id.et_price).filters = arrayOf(CashierInputFilter())
        // `rb_type_false` means a fixed price: `isPriceDiscuss` is 0 and the price row shows. The
        // other choice sets 1, hides the row and empties `et_price`, and submit reads the price
        // only when the value is 0.
        findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_type_false) {
                request.isPriceDiscuss = 0
                findViewById<LinearLayoutCompat>(R.id.ll_type).visibility = View.VISIBLE
            } else {
                request.isPriceDiscuss = 1
                findViewById<LinearLayoutCompat>(R.id.ll_type).visibility = View.GONE
                findViewById<AppCompatEditText>(R.id.et_price).text = Editable.Factory.getInstance().newEditable("")
            }
        }
    }

    /**
     * Wraps the remote call in the loading indicator. A null result leaves both region pickers
     * null, so region selection stays unavailable.
     */
    private fun getCities() {
        isLoading(true)
        HttpUtils.getCities {
            isLoading(false)

            if (it != null) {

                // Fills the three parallel lists before either picker is given them through
                // `setPicker`.
                initAddressPicker(it)

                // The three indices select one path through the parallel lists. For example, (2,
                // 0, 3) reads `provinceItems[2]`, `cityItems[2][0]` and `areaItems[2][0][3]`.
                // Those names go into the consignor fields and the formatted address into
                // `et_deliver_address`.
                addressPv1 = OptionsPickerBuilder(this) { options1, option2, options3, v ->
                    val province = provinceItems[options1].area
                    val city = cityItems[options1][option2].area
                    val area = areaItems[options1][option2][options3].area

                    request.consignorProvince = province
                    request.consignorCity = city
                    request.consignorArea = area

                    val tv = findViewById<AppCompatTextView>(R.id.et_deliver_address)
                    tv.text = NameUtil.formatAddress(province, city, area)
                }
                    .setTitleText("请选择地区")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build<Area>()

                // Passing all three lists gives a linked three-column picker whose later columns
                // follow the earlier selection.
                addressPv1?.setPicker(provinceItems, cityItems, areaItems)

                // Same index walk as `addressPv1`, but it writes the consignee fields and
                // `et_goods_address`.
                addressPv2 = OptionsPickerBuilder(this) { options1, option2, options3, v ->
                    val province = provinceItems[options1].area
                    val city = cityItems[options1][option2].area
                    val area = areaItems[options1][option2][options3].area

                    request.consigneeProvince = province
                    request.consigneeCity = city
                    request.consigneeArea = area

                    val tv = findViewById<AppCompatTextView>(R.id.et_goods_address)
                    tv.text = NameUtil.formatAddress(province, city, area)
                }
                    .setTitleText("请选择地区")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build<Area>()

                addressPv2?.setPicker(provinceItems, cityItems, areaItems)

            }

        }
    }

    // Flattens the province/city/area tree into the three option lists the pickers use
    fun initAddressPicker(data: List<Province>) {

        // Appends to the lists without clearing them first, so each call adds another full copy of
        // the data.
        for (province in data) {

            val cities = mutableListOf<Area>()
            val areas = mutableListOf<MutableList<Area>>()

            for (city in province.childList) {
                // Copies only code, name and point into a fresh `Area`; the children live
                // separately in `areas`.
                val c = Area(city.code, city.area, city.point)
                cities.add(c)

                val cityAreas = mutableListOf<Area>()

                for (area in city.childList) {
                    // Area entries are reused as they arrive, since they are already `Area`
                    // objects.
                    cityAreas.add(area)
                }

                areas.add(cityAreas)
            }

            // Each province and its city and area lists are added in the same iteration, which
            // keeps index i aligned across all three lists.
            provinceItems.add(Area(province.code, province.area, province.point))
            cityItems.add(cities)
            areaItems.add(areas)

        }

    }

    /**
     * A single-column picker over three fixed invoice types with codes 1 to 3.
     */
    private fun initInvoicePicker() {

        val listType = mutableListOf<InvoiceType>()
        listType.add(InvoiceType(1, "增值税专用发票"))
        listType.add(InvoiceType(2, "增值税普通发票"))
        listType.add(InvoiceType(3, "不开票"))

        // The picked index maps back into `listType`. For example, index 2 shows the third label
        // and sets `invoiceType` to 3, which clears the -1 check in submit.
        invoicePicker = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            val tv = findViewById<AppCompatTextView>(R.id.et_type)
            tv.text = listType[options1].typeName

            request.invoiceType = listType[options1].type
        }
            .setTitleText("请选择开票类型")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build<InvoiceType>()
        invoicePicker.setPicker(listType)

    }

    /**
     * Results without extras are ignored. `REQUEST_CODE_GOODS` carries a `name` (default ""). Any
     * other code carries an `Address` under `key_data`, which fills only the consignor side for
     * `REQUEST_CODE_SEND` and only the consignee side for `REQUEST_CODE_PICK`.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {

                if (requestCode == REQUEST_CODE_GOODS) {
                    val name = bundle.getString("name","")

                    request.goodsName = name

                    findViewById<AppCompatTextView>(R.id.et_name).text = name
                } else {

                    val address = bundle.getSerializable("key_data") as Address?

                    if (address != null) {

                        if (requestCode == REQUEST_CODE_SEND) {

                            request.consignorProvince = address.province
                            request.consignorCity = address.city
                            request.consignorArea = address.area

                            findViewById<AppCompatTextView>(R.id.et_deliver_address).text =
                                NameUtil.formatAddress(address.province, address.city, address.area)
                            // Prefills the detail field as well, so this route can pass both
                            // consignor checks in submit at once.
                            findViewById<AppCompatEditText>(R.id.et_deliver_detail).text =
                                Editable.Factory.getInstance().newEditable(address.address)

                        } else if (requestCode == REQUEST_CODE_PICK) {
                            request.consigneeProvince = address.province
                            request.consigneeCity = address.city
                            request.consigneeArea = address.area

                            findViewById<AppCompatTextView>(R.id.et_goods_address).text =
                                NameUtil.formatAddress(address.province, address.city, address.area)
                            findViewById<AppCompatEditText>(R.id.et_goods_detail).text =
                                Editable.Factory.getInstance().newEditable(address.address)
                        }
                    }

                }

            }
        }
    }

    /**
     * Checks run top to bottom, and the first failure shows a toast, focuses the field if it is
     * editable and returns. Region, date and goods checks read the displayed text, not the
     * request.
     */
    private fun submitOwnerGoods() {
        val address = findViewById<AppCompatTextView>(R.id.et_deliver_address).text.toString()
        if (address.trim().isEmpty()) {
            toast("请选择发货人所在区域")
            return
        }

        val deliverAddress = findViewById<AppCompatEditText>(R.id.et_deliver_detail).text.toString()
        if (deliverAddress.trim().isEmpty()) {
            toast("输入详细地址")
            findViewById<AppCompatEditText>(R.id.et_deliver_detail).requestFocus()
            return
        }

        val goodsAddress = findViewById<AppCompatTextView>(R.id.et_goods_address).text.toString()
        if (goodsAddress.trim().isEmpty()) {
            toast("请选择收货人所在区域")
            return
        }

        val goodsDetail = findViewById<AppCompatEditText>(R.id.et_goods_detail).text.toString()
        if (goodsDetail.trim().isEmpty()) {
            toast("输入详细地址")
            findViewById<AppCompatEditText>(R.id.et_goods_detail).requestFocus()
            return
        }

        val date = findViewById<AppCompatTextView>(R.id.et_date).text.toString()
        if (date.trim().isEmpty()) {
            toast("请选择装船日期")
            return
        }

        val day = findViewById<AppCompatEditText>(R.id.et_time).text.toString()
        if (day.trim().isEmpty()) {
            toast("请输入可误差天数")
            findViewById<AppCompatEditText>(R.id.et_time).requestFocus()
            return
        }

        val goodsName = findViewById<AppCompatTextView>(R.id.et_name).text.toString()
        if (goodsName.trim().isEmpty()) {
            toast("请输入货物信息")
            return
        }

        val weight = findViewById<AppCompatEditText>(R.id.et_weight).text.toString()
        // The weight must parse as a number: "12.5" passes, while "" or "abc" fails.
        if (weight.trim().toDoubleOrNull() == null) {
            toast("请输入货物重量")
            findViewById<AppCompatEditText>(R.id.et_weight).requestFocus()
            return
        }

        // -1 stands for no invoice type chosen; only `invoicePicker` sets a real code.
        if (request.invoiceType == -1) {
            toast("请选择开票信息")
            return
        }

        // A price is required only in fixed-price mode, and negotiable listings skip this check.
        if (request.isPriceDiscuss == 0) {
            val price = findViewById<AppCompatEditText>(R.id.et_price).text.toString()
            if (price.trim().toDoubleOrNull() == null) {
                toast("请输入单价")
                findViewById<AppCompatEditText>(R.id.et_price).requestFocus()
                return
            }
        }

        // Typed values are copied into the request only after every check has passed, always
        // trimmed, as the checks were.
        request.consignorAddress = deliverAddress.trim()
        request.consigneeAddress = goodsDetail.trim()
        request.shipmentDate = date.trim()
        // Only emptiness is checked for `et_time` beforehand, so this conversion depends on the
        // field holding digits.
        request.shipmentErrorDays = day.trim().toInt()
        request.goodsWeight = weight.trim().toDouble()
        // Negotiable listings send a null price instead of the cleared field.
        request.freightPrice = if (request.isPriceDiscuss == 0) findViewById<AppCompatEditText>(R.id.et_price).text.toString().trim().toDouble() else null
        request.remark = findViewById<CountDownEditText>(R.id.et_content).text.toString().trim()

        isLoading(true)
        // The form is cleared only on a non-null result, and before the success screen opens with
        // the returned id under `key_id`. A null result leaves the form as it was for another try.
        HttpUtils.submitOwnerGoods(request) {
            isLoading(false)

            if (it != null) {

                val goodsId = it.toLong()

                clearView()

                val bundle = Bundle()
                bundle.putLong("key_id", goodsId)
                ActivityUtils.startActivity(bundle, AddGoodsSuccessActivity::class.java)
            }
        }

    }

    private fun clearView() {
        // A new request object resets invoiceType and the other fields to their defaults, so the
        // next submit's checks apply again; rg_type goes back to the fixed price with it.
        request = SubmitOwnerGoodsRequest()
        // `check` runs the radio listener when the selection changes, which writes
        // `isPriceDiscuss` = 0 into the new request and shows the price row again.
        findViewById<RadioGroup>(R.id.rg_type).check(R.id.rb_type_false)

        // Clearing the visible text matters because `submitOwnerGoods` validates regions, date and
        // goods name by what is displayed.
        findViewById<AppCompatTextView>(R.id.et_deliver_address).text = ""
        findViewById<AppCompatEditText>(R.id.et_deliver_detail).text = Editable.Factory.getInstance().newEditable("")

        findViewById<AppCompatTextView>(R.id.et_goods_address).text = ""
        findViewById<AppCompatEditText>(R.id.et_goods_detail).text = Editable.Factory.getInstance().newEditable("")

        findViewById<AppCompatTextView>(R.id.et_date).text = ""

        findViewById<AppCompatEditText>(R.id.et_time).text = Editable.Factory.getInstance().newEditable("")
        findViewById<AppCompatEditText>(R.id.et_weight).text = Editable.Factory.getInstance().newEditable("")

        findViewById<AppCompatTextView>(R.id.et_name).text = ""
        // Only the label is cleared here; the new request already carries the unchosen invoice
        // type.
        findViewById<AppCompatTextView>(R.id.et_type).text = ""
        findViewById<AppCompatEditText>(R.id.et_price).text =
            Editable.Factory.getInstance().newEditable("")
        findViewById<CountDownEditText>(R.id.et_content).clearText()
    }

}
