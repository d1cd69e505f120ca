/*
 * Shows a form for creating a new address or, when an Address arrives in the intent extras,
 * editing or deleting that one. A three-level region tree is loaded asynchronously and flattened
 * into three index-aligned lists for an options picker. The picker fills the province, city and
 * area fields. Save checks the inputs, asks for confirmation, then calls add or change by mode.
 * Each request closes the screen only when its callback reports success.
 */
package com.zalralio.easyshipmentcargo.mine

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.AddAddressRequest
import com.zalralio.easyshipmentcargo.model.Address
import com.zalralio.easyshipmentcargo.model.Area
import com.zalralio.easyshipmentcargo.model.ChangeAddressRequest
import com.zalralio.easyshipmentcargo.model.DeleteAddressRequest
import com.zalralio.easyshipmentcargo.model.Province
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity : BaseActivity() {

    companion object {
        const val KEY_DATA = "key_data"
    }

    override var isDark = true

    // Null when there are no extras or no Address under KEY_DATA; that null selects add mode
    // everywhere below.
    private val data by lazy { intent.extras?.getSerializable(KEY_DATA) as Address? }

    // Selected region names, empty until the picker fires or edit mode pre-fills them; any empty
    // one blocks saving.
    private var province = ""
    private var city = ""
    private var area = ""

    // Parallel lists: index i of provinceItems matches cityItems[i] and areaItems[i], and
    // areaItems[i][j] matches cityItems[i][j].
    val provinceItems = mutableListOf<Area>()
    val cityItems = mutableListOf<MutableList<Area>>()
    val areaItems = mutableListOf<MutableList<MutableList<Area>>>()

    // Stays null until the region request succeeds, so tapping the region field before then shows
    // nothing.
    private var addressPv: OptionsPickerView<Area>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_address)

        // Asynchronous; the pre-fill below runs before the response, and an edited address keeps
        // its stored region unless the picker is used.
        getCities()

        if (data == null) {
            tv_title.text = "添加新地址"
            btn_delete.visibility = View.GONE
        } else {
            tv_title.text = "编辑地址"
            province = data?.province ?: ""
            city = data?.city ?: ""
            area = data?.area ?: ""
            // Uses the same formatter as the picker callback, so pre-filled and picked regions
            // look alike.
            et_area.text = Editable.Factory.getInstance().newEditable(NameUtil.formatAddress(data?.province, data?.city, data?.area))
            et_address.text = Editable.Factory.getInstance().newEditable(data?.address)
            et_contact_name.text = Editable.Factory.getInstance().newEditable(data?.contactName)
            et_contact_phone.text = Editable.Factory.getInstance().newEditable(data?.contactPhone)
        }

        iv_back.setOnClickListener { finish() }

        et_area.setOnClickListener {
            // Hides the keyboard first so it does not cover the picker.
            KeyboardUtils.hideSoftInput(this)
            addressPv?.show()
        }

        btn_save.setOnClickListener {
            if (data != null) changeAddress() else addAddress()
        }
        btn_delete.setOnClickListener {
            deleteAddress()
        }
    }

    // Appends rather than replaces, so the lists stay aligned only if this runs once. Example: a
    // province with two cities holding 3 and 1 districts adds one province entry, a city list of
    // size 2, and [[d1,d2,d3],[d4]] to areaItems.
    private fun initAddressPicker(data: List<Province>) {
        data.forEach {
            val city = mutableListOf<Area>()
            val area = mutableListOf<MutableList<Area>>()
            it.childList.forEach { c ->
                city.add(Area(c.code, c.area, c.point))
                area.add(mutableListOf<Area>().apply {
                    c.childList.forEach { a ->
                        add(a)
                    }
                })
            }
            provinceItems.add(Area(it.code, it.area, it.point))
            cityItems.add(city)
            areaItems.add(area)
        }
    }

    private fun getCities() {
        isLoading(true)
        HttpUtils.getCities {
            // Cleared before the null check so the loading state ends even when the request fails.
            isLoading(false)
            if (it != null) {
                initAddressPicker(it)
                // The three indices address the aligned lists, so the picked names come from the
                // same province and city branch.
                addressPv = OptionsPickerBuilder(this) { options1, options2, options3, _ ->
                    province = provinceItems[options1].area
                    city = cityItems[options1][options2].area
                    area = areaItems[options1][options2][options3].area
                    et_area.text = NameUtil.formatAddress(province, city, area)
                }
                    .setTitleText("请选择地区")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build()
                addressPv?.setPicker(provinceItems, cityItems, areaItems)
            }
        }
    }

    // The name and phone only need to be non-empty as typed, while the detail address is trimmed
    // first, so blank spaces fail only for the address.
    private fun addAddress() {
        val contactName = et_contact_name.text.toString()
        if (contactName.isEmpty()) {
            toast("联系人不可为空")
            return
        }
        val contactPhone = et_contact_phone.text.toString()
        if (contactPhone.isEmpty()) {
            toast("联系电话不可为空")
            return
        }
        if (province.isEmpty() || city.isEmpty() || area.isEmpty()) {
            toast("请填写所在区域")
            return
        }
        val address = et_address.text.toString().trim()
        if (address.isEmpty()) {
            toast("请填写详细地址")
            return
        }
        AlertDialog.Builder(this)
            .setTitle("确认保存该地址？")
            .setPositiveButton("确定") { _, _ ->
                isLoading(true)
                // The current role from CacheManager goes first; the region values come from the
                // picker or the pre-fill, not from the text field.
                HttpUtils.addAddress(
                    AddAddressRequest(
                        CacheManager.getCurrentRole(),
                        province,
                        city,
                        area,
                        address,
                        et_contact_name.text.toString(),
                        et_contact_phone.text.toString()
                    )
                ) {
                    isLoading(false)
                    // On failure nothing is shown here and the form stays open for another try.
                    if (it) {
                        toast("新增地址成功")
                        finish()
                    }
                }
            }
            .setNegativeButton("取消") { _, _ -> }
            .create()
            .show()
    }

    // Same checks as addAddress, because only the request differs.
    private fun changeAddress() {
        val contactName = et_contact_name.text.toString()
        if (contactName.isEmpty()) {
            toast("联系人不可为空")
            return
        }
        val contactPhone = et_contact_phone.text.toString()
        if (contactPhone.isEmpty()) {
            toast("联系电话不可为空")
            return
        }
        if (province.isEmpty() || city.isEmpty() || area.isEmpty()) {
            toast("请填写所在区域")
            return
        }
        val address = et_address.text.toString().trim()
        if (address.isEmpty()) {
            toast("请填写详细地址")
            return
        }
        AlertDialog.Builder(this)
            .setTitle("确认保存该地址？")
            .setPositiveButton("确定") { _, _ ->
                isLoading(true)
                // The id and addressType come from the original Address, so the server record is
                // updated while the edited fields replace its values.
                HttpUtils.changeAddress(
                    ChangeAddressRequest(
                        data?.id,
                        data?.addressType,
                        province,
                        city,
                        area,
                        address,
                        et_contact_name.text.toString(),
                        et_contact_phone.text.toString()
                    )
                ) {
                    isLoading(false)
                    if (it) {
                        toast("修改地址成功")
                        finish()
                    }
                }
            }
            .setNegativeButton("取消") { _, _ -> }
            .create()
            .show()
    }

    private fun deleteAddress() {
        AlertDialog.Builder(this)
            .setTitle("确认删除该地址？")
            .setPositiveButton("确定") { _, _ ->
                isLoading(true)
                // Reachable only in edit mode, because the delete button is hidden when data is
                // null.
                HttpUtils.deleteAddress(DeleteAddressRequest(data?.id)) {
                    isLoading(false)
                    if (it) {
                        toast("删除地址成功")
                        finish()
                    }
                }
            }
            .setNegativeButton("取消") { _, _ -> }
            .create()
            .show()
    }

}
