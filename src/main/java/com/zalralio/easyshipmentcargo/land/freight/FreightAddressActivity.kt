/*
 * Lets the user enter or pick a shipping or receiving address and returns it to the caller as a
 * serializable Address result. onCreate starts loading the region tree, sets the title from the
 * type extra, fills the fields from any Address passed in, and wires the back, address-book,
 * region and save controls. The region picker exists only after the network callback delivers the
 * province list, which fills three index-aligned lists. The province, city and area fields are
 * written by the prefill, the picker and the address-book result, and read by the save check.
 */
package com.zalralio.easyshipmentcargo.land.freight

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.SelectAddressActivity
import com.zalralio.easyshipmentcargo.model.Address
import com.zalralio.easyshipmentcargo.model.Area
import com.zalralio.easyshipmentcargo.model.Province
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.YchToolbar
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

/**
 * 选择收发货地址页，通过[KEY_TYPE]传递参数判断为发货还是收货
 */
class FreightAddressActivity : BaseActivity() {
    companion object {
        /**
         * Request code for the address-book screen, matched again in onActivityResult.
         */
        const val REQUEST_ADDRESS = 0x111
        const val KEY_TYPE = "key_type"
        const val KEY_DATA = "key_data"
    }


    override var isDark = true

    /**
     * getInt gives 0 when extras exist but lack the key, so this is null only when the intent has
     * no extras at all.
     */
    private val type: Int? by lazy {
        intent.extras?.getInt(KEY_TYPE)
    }

    /**
     * Null when no Address was passed, which leaves every field blank for a new entry.
     */
    private val data: Address? by lazy {
        intent.extras?.getSerializable(KEY_DATA) as Address?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_freight_address)
        // 加载地址选择器数据
        getCities()
        // Only type 1 means shipping; null, 0 or any other value shows the receiving title.
        if (type == null || type != 1) {
            findViewById<YchToolbar>(R.id.toolbar).setTitle("选择收货地址")
        } else {
            findViewById<YchToolbar>(R.id.toolbar).setTitle("选择发货地址")
        }
        // 查看地址详情
        data?.let {
            LogUtils.d(GsonUtils.toJson(it))
            findViewById<AppCompatTextView>(R.id.et_area).text = Editable.Factory.getInstance()
                .newEditable(NameUtil.formatAddress(it.province, it.city, it.area))
            findViewById<AppCompatEditText>(R.id.et_address).text =
                Editable.Factory.getInstance().newEditable(it.address)
            findViewById<AppCompatEditText>(R.id.et_contact_name).text =
                Editable.Factory.getInstance().newEditable(it.contactName)
            findViewById<AppCompatEditText>(R.id.et_contact_phone).text =
                Editable.Factory.getInstance().newEditable(it.contactPhone)
            // Seeding the region fields from the passed Address lets save succeed without
            // reopening the picker.
            province = it.province.toString()
            city = it.city.toString()
            area = it.area.toString()
        }

        findViewById<YchToolbar>(R.id.toolbar).setOnBackClickListener {
            finish()
        }
        // Opens the saved-address list for a result; the chosen Address comes back through
        // onActivityResult with REQUEST_ADDRESS.
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_end)) {
            ActivityUtils.startActivityForResult(
                this,
                SelectAddressActivity::class.java,
                REQUEST_ADDRESS
            )
        }
        // 注册地址选择Picker点击事件
        findViewById<AppCompatTextView>(R.id.et_area).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // addressPv stays null until the city list has loaded, so a tap before then does
            // nothing.
            addressPv?.show()
        }
        // 注册提交按钮点击事件
        findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener {
            // Checks run in order name, phone, region, then detail address; the first one that
            // fails shows a toast and stops the save.
            val contactName =
                findViewById<AppCompatEditText>(R.id.et_contact_name).text.toString()
            if (contactName.isEmpty()) {
                toast("联系人不可为空")
                return@setOnClickListener
            }
            val contactPhone =
                findViewById<AppCompatEditText>(R.id.et_contact_phone).text.toString()
            if (contactPhone.isEmpty()) {
                toast("联系电话不可为空")
                return@setOnClickListener
            }
            // The region is checked through the three fields, not the displayed text, so it must
            // have come from the picker, the prefill or the address book.
            if (province.isNotEmpty() && city.isNotEmpty() && area.isNotEmpty()) {
                val address =
                    findViewById<AppCompatEditText>(R.id.et_address).text.toString().trim()
                if (address.isEmpty()) {
                    toast("请填写详细地址")
                    return@setOnClickListener
                }
                val bundle = Bundle()
                val result = Address()
                result.province = province
                result.city = city
                result.area = area
                result.address = address
                result.contactName = findViewById<AppCompatEditText>(R.id.et_contact_name).text.toString()
                result.contactPhone = findViewById<AppCompatEditText>(R.id.et_contact_phone).text.toString()
                // The address type is taken from the current role in CacheManager, not from the
                // type extra.
                result.addressType = CacheManager.getCurrentRole()
                bundle.putSerializable(KEY_DATA, result)
                // The incoming intent is reused, so the result keeps its original extras, KEY_TYPE
                // included, with KEY_DATA replaced by the new Address.
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                toast("请填写所在区域")
            }
        }
    }

    /**
     * Built only by getCities once the region data arrives.
     */
    var addressPv: OptionsPickerView<Area>? = null
    // 省份数组
    val provinceItems = mutableListOf<Area>()
    // 城市数组
    val cityItems = mutableListOf<MutableList<Area>>()
    // 区县数组
    val areaItems = mutableListOf<MutableList<MutableList<Area>>>()

    /**
     * These hold region names (the area text of each Area), not codes; an empty string means no
     * region has been chosen yet.
     */
    var province: String = ""
    var city: String = ""
    var area: String = ""

    /**
     * 将[Province]转化为地址选择器中需要的[Area]数据。
     * @param provinceList 省市区实体
     */
    fun initAddressPicker(provinceList: List<Province>) {
        // Appends to the three lists so they stay index-aligned: provinceItems[i], cityItems[i][j]
        // and areaItems[i][j][k]. For example, the first district of the third city of the second
        // province is areaItems[1][2][0].
        for (province in provinceList) {
            val cities = mutableListOf<Area>()
            val areas = mutableListOf<MutableList<Area>>()
            // 获取所有城市
            for (city in province.childList) {
                // Cities are copied into new Area objects from code, area and point, while
                // districts are added as they are.
                cities.add(Area(city.code, city.area, city.point))
                val childAreas: MutableList<Area> = mutableListOf()
                // 城市所在的区县
                for (area in city.childList) {
                    childAreas.add(area)
                }
                areas.add(childAreas)
            }
            provinceItems.add(Area(province.code, province.area, province.point))
            cityItems.add(cities)
            areaItems.add(areas)
        }
    }

    private fun getCities() {
        // The loading state stays on until the callback runs, whether the result is null or not.
        isLoading(true)
        HttpUtils.getCities {
            isLoading(false)
            // On a null result no picker is built, and the region field cannot be opened.
            if (it != null) {
                initAddressPicker(it)
                addressPv = OptionsPickerBuilder(this,
                    OnOptionsSelectListener { options1, options2, options3, _ ->
                        province = provinceItems[options1].area
                        // The listener's three positions index the same aligned lists; for
                        // example, options (1, 2, 0) read the city from cityItems[1][2] and the
                        // district from areaItems[1][2][0].
                        city = cityItems[options1][options2].area
                        area = areaItems[options1][options2][options3].area
                        findViewById<AppCompatTextView>(R.id.et_area).text =
                            NameUtil.formatAddress(province, city, area)
                    })
                    .setTitleText("请选择地区")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build()
                // Passing all three levels makes the city and district wheels follow the selected
                // province and city.
                addressPv?.setPicker(provinceItems, cityItems, areaItems)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data, such as a cancelled pick, returns here and leaves the form
        // unchanged.
        if (data == null || data.extras == null) return
        if (requestCode == REQUEST_ADDRESS) {
            val addr = data.extras!!.getSerializable(KEY_DATA) as Address?
            if (addr != null) {
                // The !! assumes that every Address from the address book has province, city and
                // area set.
                province = addr.province!!
                city = addr.city!!
                area = addr.area!!
                findViewById<AppCompatEditText>(R.id.et_address).setText(addr.address)
                findViewById<AppCompatEditText>(R.id.et_contact_name).setText(addr.contactName)
                findViewById<AppCompatEditText>(R.id.et_contact_phone).setText(addr.contactPhone)
                // The region text is rebuilt from the returned Address so it matches the fields
                // that save will read.
                findViewById<AppCompatTextView>(R.id.et_area).text =
                    Editable.Factory.getInstance()
                        .newEditable(NameUtil.formatAddress(addr.province, addr.city, addr.area))
            }
        }
    }
}
