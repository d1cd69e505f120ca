/*
 * Shows one order's load and unload records inside the waybill detail screen, and lets the user
 * confirm or reject a record while its status is 2. The order id is put into the arguments by
 * newInstance and read in initData. Every onResume fetches the detail again and rebuilds both
 * sections. A StatusManager around the info layout switches among loading, empty and content.
 * Confirming or rejecting sends the record id with code 1 or 2, and on success asks the host
 * activity to reload.
 */
package com.zalralio.easyshipmentcargo.land.waybill.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.global.PhotoViewActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.waybill.WaybillDetailActivity
import com.zalralio.easyshipmentcargo.land.waybill.adapter.PicAdapter
import com.zalralio.easyshipmentcargo.model.ConfirmOrderTruckRequest
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentcargo.widget.OnTruckClickListener
import com.zalralio.easyshipmentcargo.widget.TruckDialog
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

class HandlingInfoFragment : BaseFragment() {

    /**
     * Set in onAttach by casting the activity with `as`, so attaching this fragment to any
     * activity other than WaybillDetailActivity throws ClassCastException.
     */
    private lateinit var host: WaybillDetailActivity

    companion object {

        const val ORDER_ID = "order_id"

        /**
         * The order id has to go through arguments. initData reads it only from there, and the
         * fetch dereferences it with !!.
         */
        @JvmStatic
        fun newInstance(orderId: Long): HandlingInfoFragment {
            val fragment = HandlingInfoFragment()
            val bundle = Bundle()
            bundle.putLong(ORDER_ID, orderId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null until initView runs. Every call uses ?., so a call made before that point does
     * nothing.
     */
    var helper: StatusManager? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        host = activity as WaybillDetailActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_handling_info, container, false)
    }

    /**
     * initView has to run after onCreateView has returned the layout, because requireView() needs
     * the inflated view to find cl_info.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        initData()
    }

    private fun initView() {
        // Only cl_info is managed, so loading, empty and content swap inside that layout. Loading
        // is shown at once and stays until the first response arrives.
        helper = StatusManager.Builder(requireContext())
            .setContentView(requireView().findViewById(R.id.cl_info) as ConstraintLayout)
            .setLoadingView(SimpleLoadingView(requireContext()))
            .setEmptyView(EmptyDataView(requireContext(), "暂无装卸信息"))
            .build()
        helper?.init(this)
        helper?.showLoading()
    }

    /**
     * If arguments is null, this stays null and the !! in getOrderTruckInfoGoodsDetail throws.
     * Bundle.getLong returns 0 when the key is absent.
     */
    private var id: Long? = null

    private fun initData() {
        id = arguments?.getLong(ORDER_ID)
    }

    /**
     * Runs on every resume, so coming back from PhotoViewActivity or another screen reloads both
     * sections with fresh data.
     */
    override fun onResume() {
        super.onResume()

        getOrderTruckInfoGoodsDetail()
    }

    /**
     * The callback gets the detail or null. Null shows the empty view. Otherwise the load and
     * unload sections are filled independently, so either one can be missing while the other
     * shows.
     */
    private fun getOrderTruckInfoGoodsDetail() {
        HttpUtils.getOrderTruckInfoGoodsDetail(RequestWithId(id!!)) {

            if (it == null) helper?.showEmpty()
            else {
                helper?.showContent()

                // No load record means the detail block is hidden and the placeholder text is
                // shown instead.
                if (it.loadInfo == null) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_loading_info).visibility =
                        View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_loading_none).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_load_status).apply {
                        text = "未上传"
                        // The clickable style and handler are removed here, so a status badge
                        // cannot keep the look or the confirm of an earlier state.
                        background = null
                        setOnClickListener(null)
                    }

                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_loading_info).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_loading_none).visibility =
                        View.GONE
                    // The weight is shown as its toString followed by a fixed unit suffix. For
                    // example, 12.5 becomes "12.5吨/方".
                    requireView().findViewById<TextView>(R.id.tv_load_goods_weight).text =
                        it.loadInfo.goodsWeight.toString() + "吨/方"
                    requireView().findViewById<TextView>(R.id.tv_load_time).text =
                        it.loadInfo.createTime
                    showPics(it.loadInfo.pics, requireView().findViewById(R.id.rv_load_list))

                    // NameUtil.loadStatus supplies the label first. Only status 2 replaces it with
                    // a clickable confirm prompt; every other status keeps the mapped label with
                    // no background and no click.
                    requireView().findViewById<AppCompatTextView>(R.id.tv_load_status).apply {
                        text = NameUtil.loadStatus(it.loadInfo.status)

                        if (it.loadInfo.status == 2) {
                            text = "装货信息确认"
                            background = resources.getDrawable(R.drawable.shape_ych_truck)
                            // A click on the badge opens a TruckDialog whose two callbacks either
                            // confirm or reject this load record.
                            RxBus.clicks(this) { _ ->
                                TruckDialog(requireContext(), object : OnTruckClickListener {
                                    override fun onSure() {
                                        // Code 1 means confirm. Inside the result lambda, `it` is
                                        // the Boolean success flag and shadows the response, which
                                        // is why the record id is read before that lambda.
                                        HttpUtils.confirmOrderTruck(
                                            ConfirmOrderTruckRequest(
                                                it.loadInfo.id,
                                                1
                                            )
                                        ) {
                                            if(it){
                                                toast("装货信息确认成功")
                                                // The reload is left to the host activity and
                                                // happens only when the request reports success. A
                                                // failed request shows nothing.
                                                host.getOrderTruckInfoDetail()
                                            }
                                        }
                                    }

                                    override fun onRefute() {
                                        // A reject needs a second confirmation. Only the positive
                                        // button sends code 2, and the negative button just closes
                                        // the dialog. Here `it` still refers to the response,
                                        // because the button lambda names its parameters dialog
                                        // and which.
                                        AlertDialog.Builder(requireContext())
                                            .setTitle("确定驳回装货信息吗？")
                                            .setPositiveButton("确定") { dialog, which ->
                                                HttpUtils.confirmOrderTruck(
                                                    ConfirmOrderTruckRequest(
                                                        it.loadInfo.id,
                                                        2
                                                    )
                                                ) {
                                                    if(it){
                                                        toast("驳回装货信息成功")
                                                        host.getOrderTruckInfoDetail()
                                                    }
                                                }
                                            }
                                            .setNegativeButton("取消") { dialog, which -> }
                                            .create().show()
                                    }
                                }, "装货信息确认").show()
                            }
                        } else {
                            background = null
                            setOnClickListener(null)
                        }
                    }
                }

                // This section follows the same pattern as the load section, using the unload
                // views, the unload record id and the unload toast texts.
                if (it.unLoadInfo == null) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_unloading_info).visibility =
                        View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_unloading_none).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_unload_status).apply {
                        text = "未上传"
                        background = null
                        setOnClickListener(null)
                    }
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_unloading_info).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_unloading_none).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_unload_goods_weight).text =
                        it.unLoadInfo.goodsWeight.toString() + "吨/方"
                    requireView().findViewById<TextView>(R.id.tv_unload_time).text =
                        it.unLoadInfo.createTime
                    // Mileage appears only in the unload section and goes through
                    // NameUtil.stringIsEmply before it is shown.
                    requireView().findViewById<TextView>(R.id.tv_mileage).text =
                        NameUtil.stringIsEmply(it.unLoadInfo.mileage)
                    showPics(it.unLoadInfo.pics, requireView().findViewById(R.id.rv_unload_pic))

                    requireView().findViewById<AppCompatTextView>(R.id.tv_unload_status).apply {
                        text = NameUtil.loadStatus(it.unLoadInfo.status)

                        // As with loading, only status 2 gets the confirm prompt, the highlighted
                        // background and the dialog.
                        if (it.unLoadInfo.status == 2) {
                            text = "卸货信息确认"
                            background = resources.getDrawable(R.drawable.shape_ych_truck)
                            RxBus.clicks(this) { _ ->
                                TruckDialog(requireContext(), object : OnTruckClickListener {
                                    override fun onSure() {
                                        // Confirms the unload record with code 1. On success the
                                        // host reloads, the same way it does for the load record.
                                        HttpUtils.confirmOrderTruck(
                                            ConfirmOrderTruckRequest(
                                                it.unLoadInfo.id,
                                                1
                                            )
                                        ) {
                                            if(it){
                                                toast("卸货信息确认成功")
                                                host.getOrderTruckInfoDetail()
                                            }
                                        }
                                    }

                                    override fun onRefute() {
                                        // The reject path for unloading also requires the
                                        // AlertDialog confirmation before code 2 is sent.
                                        AlertDialog.Builder(requireContext())
                                            .setTitle("确定驳回卸货信息吗？")
                                            .setPositiveButton("确定") { dialog, which ->
                                                HttpUtils.confirmOrderTruck(
                                                    ConfirmOrderTruckRequest(
                                                        it.unLoadInfo.id,
                                                        2
                                                    )
                                                ) {
                                                    if(it){
                                                        toast("驳回卸货信息成功")
                                                        host.getOrderTruckInfoDetail()
                                                    }
                                                }
                                            }
                                            .setNegativeButton("取消") { dialog, which -> }
                                            .create().show()
                                    }
                                }, "卸货信息确认").show()
                            }
                        } else {
                            background = null
                            setOnClickListener(null)
                        }
                    }
                }

            }

        }
    }

    /**
     * An empty string gives an empty grid. Otherwise the string is split on commas and blank
     * pieces are kept. For example, "a.jpg,,b.jpg" gives three entries, one of them empty, and
     * "a.jpg" gives one.
     */
    fun showPics(pics: String, rv: RecyclerView) {
        val sets = ArrayList<String>()
        if (pics.isNotEmpty()) {
            val split = pics.split(",")
            for (s in split) {
                sets.add(s)
            }
        }
        // A new layout manager and adapter are set on every call, so each refresh replaces the
        // previous pictures instead of adding to them. The grid has three columns and scrolls
        // vertically.
        rv.layoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        val picAdapter = PicAdapter(sets)
        // A tap passes the whole list and the tapped index under key_data and key_position, so the
        // photo viewer gets every picture along with the one chosen.
        picAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putStringArrayList("key_data", sets)
            bundle.putInt("key_position", position)
            ActivityUtils.startActivity(
                bundle,
                PhotoViewActivity::class.java
            )
        }
        rv.adapter = picAdapter
    }


}
