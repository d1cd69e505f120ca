/*
 * Shows one truck waybill's details read-only and lets the user call its parties or copy its code.
 * newInstance stores an OrderTruckInfoDetailResponse in the arguments under DATA. onCreateView
 * inflates the layout, then onActivityCreated runs initView, which reads that object back and
 * fills every text view from it. initView also attaches click handlers that dial the consignor,
 * consignee or driver, or copy the waybill code. initView relies on requireView(), so it must run
 * after onCreateView has returned a view.
 */
package com.zalralio.easyshipmentcargo.land.waybill.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.blankj.utilcode.util.ClipboardUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.model.OrderTruckInfoDetailResponse
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

class WaybillInfoFragment : BaseFragment() {
    /**
     * Assigned only in initView from the fragment arguments; it is read once per view creation and
     * is not refreshed afterwards.
     */
    private lateinit var data: OrderTruckInfoDetailResponse
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_waybill_info, container, false)
    }

    /**
     * The view exists by this point, so the requireView() calls inside initView can find their
     * children.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Precondition: the arguments must hold an OrderTruckInfoDetailResponse under the key
        // "data", as newInstance stores it.
        data = arguments?.getSerializable("data") as OrderTruckInfoDetailResponse
        val response = data ?: return
        //  托运人
        requireView().findViewById<AppCompatTextView>(R.id.tv_start_address).run {
            text = NameUtil.formatAddress(
                response.consignorProvince,
                response.consignorCity,
                response.consignorArea,
                response.consignorAddress
            )
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_consignor_name).run {
            text = response.consignorName
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_consignor_phone).run {
            text = NameUtil.stringIsEmply(response.consignorPhone)
        }
        //  收货人
        requireView().findViewById<AppCompatTextView>(R.id.tv_end_address).run {
            text = NameUtil.formatAddress(
                response.consigneeProvince,
                response.consigneeCity,
                response.consigneeArea,
                response.consigneeAddress
            )
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_consignee_name).run {
            text = response.consigneeName
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_consignee_phone).run {
            text = NameUtil.stringIsEmply(response.consigneePhone)
        }
        //  运单ID
        requireView().findViewById<TextView>(R.id.tv_goods_id).run {
            text = response.goodsOrderTruckCode
        }
        //  货物
        requireView().findViewById<TextView>(R.id.tv_goods_name).run {
            // The goods name is followed by the weight in tons (吨) when goodsGoodsWeight has a
            // value, and by goodsVolume in cubic meters (方) otherwise. For example, name "Coal"
            // with weight "30" gives "Coal30吨"; with an empty weight and volume "12" it gives
            // "Coal12方".
            text =
                response.goodsName + if (response.goodsGoodsWeight.isNullOrEmpty()) NameUtil.stringIsEmply(
                    response.goodsVolume
                ) + "方" else NameUtil.stringIsEmply(response.goodsGoodsWeight) + "吨"
        }
        //  运费
        requireView().findViewById<TextView>(R.id.tv_freight_price).run {
            // The price and the unit label from NameUtil.freightPriceUnit are joined with no
            // separator.
            text = response.freightPrice + NameUtil.freightPriceUnit(response.freightPriceUnit)
        }
        //  车队名称
        requireView().findViewById<TextView>(R.id.tv_fleetName).run {
            text = NameUtil.stringIsEmply(response.fleetName)
        }
        //  司机
        requireView().findViewById<TextView>(R.id.tv_driver_info).run {
            // "--" appears only when both driverName and driverAccount are null or empty.
            // Otherwise each goes through NameUtil.stringIsEmply and the two results are joined
            // with no separator.
            text =
                if (response.driverName.isNullOrEmpty() && response.driverAccount.isNullOrEmpty()) "--" else NameUtil.stringIsEmply(
                    response.driverName
                ) + NameUtil.stringIsEmply(response.driverAccount)
        }
        //  车牌
        requireView().findViewById<TextView>(R.id.tv_licensePlateNumber).run {
            text = NameUtil.stringIsEmply(response.licensePlateNumber)
        }
        //  货量
        requireView().findViewById<TextView>(R.id.tv_goods_volume).run {
            // This reads goodsWeight, not the goodsGoodsWeight used above, and always appends the
            // combined unit "吨（方）".
            text = NameUtil.stringIsEmply(response.goodsWeight) + "吨（方）"
        }
        //  装载方式
        requireView().findViewById<TextView>(R.id.tv_load_type).run {
            text = NameUtil.loadType(response.loadType)
        }
        //  货值
        requireView().findViewById<TextView>(R.id.tv_goods_price).run {
            text = NameUtil.stringIsEmply(response.goodsPrice) + "元"
        }
        //  货损限制
        requireView().findViewById<TextView>(R.id.tv_road_loss).run {
            // A roadLossType of 1 gives a kilograms-per-truck unit, and any other value gives per
            // mille per truck. For example, a limit of "5" shows "5kg/车" with type 1 and "5‰ /车"
            // with type 2.
            text = NameUtil.stringIsEmply(response.roadLossLimit) + if (response.roadLossType == 1) "kg/车" else "‰ /车"
        }
        //  运输信息，各项以空格分隔
        val sb = StringBuilder()
        if (response.transportationList.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_transportation)
                .run { text = "--" }
        } else {
            // Each dictionarylValue is followed by a space, so the text keeps a trailing space.
            // Entries "A" and "B" give "A B ".
            for (transportation in response.transportationList!!) {
                sb.append(transportation.dictionarylValue).append(" ")
            }
            requireView().findViewById<TextView>(R.id.tv_transportation)
                .run { text = sb.toString() }
        }
        //  司机接单时间
        requireView().findViewById<TextView>(R.id.tv_driver_receive_time).run {
            text = NameUtil.stringIsEmply(response.driverReceiveTime)
        }
        //  装货时间
        requireView().findViewById<TextView>(R.id.tv_load_time).run {
            text = NameUtil.stringIsEmply(response.loadTime)
        }
        //  卸货时间
        requireView().findViewById<TextView>(R.id.tv_unload_time).run {
            text = NameUtil.stringIsEmply(response.unLoadTime)
        }

        //  托运人
        requireView().findViewById<AppCompatTextView>(R.id.tv_consignor_phone).run {
            // The handler passed to RxBus.clicks checks consignorPhone when it runs. If the number
            // is null or empty it shows a "no number" toast; otherwise it passes the number to
            // NameUtil.callPhone with the fragment's context.
            RxBus.clicks(this) {
                if (response.consignorPhone.isNullOrEmpty()) {
                    toast("暂无号码")
                    return@clicks
                }
                NameUtil.callPhone(requireContext(), response.consignorPhone)
            }
        }

        //  收货人
        requireView().findViewById<AppCompatTextView>(R.id.tv_consignee_phone).run {
            RxBus.clicks(this) {
                if (response.consigneePhone.isNullOrEmpty()) {
                    toast("暂无号码")
                    return@clicks
                }
                NameUtil.callPhone(requireContext(), response.consigneePhone)
            }
        }

        //  司机
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_driver_info).run {
            // The whole driver row is the target here, and driverAccount is the value treated as
            // the phone number.
            RxBus.clicks(this) {
                if (response.driverAccount.isNullOrEmpty()) {
                    toast("暂无号码")
                    return@clicks
                }
                NameUtil.callPhone(requireContext(), response.driverAccount)
            }
        }

        //  复制运单ID
        requireView().findViewById<AppCompatTextView>(R.id.tv_copy).run {
            RxBus.clicks(this) {
                // This copies the same goodsOrderTruckCode that tv_goods_id displays.
                ClipboardUtils.copyText(response.goodsOrderTruckCode)
                toast("复制成功")
            }
        }
    }

    companion object {
        /**
         * This key must equal the literal "data" that initView reads; renaming one without the
         * other leaves initView unable to find the response.
         */
        const val DATA = "data"

        @JvmStatic
        fun newInstance(data: OrderTruckInfoDetailResponse) = WaybillInfoFragment().apply {
            arguments = Bundle().apply {
                putSerializable(DATA, data)
            }
        }
    }
}
