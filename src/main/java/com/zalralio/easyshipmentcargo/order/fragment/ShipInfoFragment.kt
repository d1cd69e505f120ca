/*
 * Displays the details of one vessel that the caller already holds; it makes no network request of
 * its own. newInstance puts the ShipInfoResponse into the arguments as a Serializable, onCreate
 * reads it back into data, and onActivityCreated writes fourteen labelled text fields and fills
 * two wrapping lists from it. Because data is lateinit and is only set from the arguments, the
 * fragment has to be built through newInstance before its view is shown.
 */
package com.zalralio.easyshipmentcargo.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.ShipInfoResponse
import com.zalralio.easyshipmentcargo.order.adapter.FlowAdapter
import com.zalralio.easyshipmentcargo.order.adapter.LoadAdapter

import kotlin.jvm.JvmStatic

/**
 * description: 船舶信息
 */
class ShipInfoFragment : Fragment() {

    /**
     * Assigned once in onCreate and never reloaded, so each recreation of the view shows the same
     * snapshot.
     */
    private lateinit var data: ShipInfoResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the bundle lacks the key, getSerializable gives null and the cast to the non-null
        // ShipInfoResponse throws.
        arguments?.let { data = it.getSerializable(ARG_PARAM1) as ShipInfoResponse }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ship_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each field is written as a fixed Chinese label followed by the raw value through a
        // string template, with no unit conversion or rounding; a length of 85.5, for example,
        // shows as the label and then 85.5.
        requireView().findViewById<AppCompatTextView>(R.id.tv_name).text = "船名：${data.name}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_owner).text = "船东：${data.account}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_ais).text = "AIS识别码：${data.ais}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_attr).text = "船舶属性：${data.shipAttributeName}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_type).text = "船舶类型：${data.shipTypeName}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_invoice).text = "封仓设备：${data.sealingEquipmentName}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_comp).text = "挂靠企业：${data.isAffiliationName}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_date).text = "建造日期：${data.buildDate}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_length).text = "船长（米）：${data.length}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_weight).text = "额定载重（吨）：${data.loadRated}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_width).text = "船宽（米）：${data.width}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_height).text = "船高（米）：${data.height}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_full).text = "满载吃水（米）：${data.draftFull}"
        requireView().findViewById<AppCompatTextView>(R.id.tv_sum).text = "舱口数量：${data.silosNum}"
        requireView().findViewById<RecyclerView>(R.id.list_flow).apply {
            // FlexboxLayoutManager wraps the flow entries onto new rows instead of laying them out
            // in one scrolling line.
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = FlowAdapter(requireActivity(), data.shipInfoFlowList)
        }
        requireView().findViewById<RecyclerView>(R.id.list_goods).apply {
            // The goods list gets its own Flexbox manager, because one layout manager cannot be
            // attached to two RecyclerViews.
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = LoadAdapter(requireActivity(), data.shipInfoLoadList)
        }
    }

    companion object {
        private const val ARG_PARAM1 = "data"

        @JvmStatic
        fun newInstance(data: ShipInfoResponse) = ShipInfoFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_PARAM1, data)
            }
        }
    }
}
