/*
 * Shows the contract, cost, invoice and insurance-policy sections for one truck order inside
 * WaybillDetailActivity. newInstance puts the order id and status into the arguments.
 * onActivityCreated wraps cl_info in a StatusManager showing loading and copies those arguments
 * into fields, ahead of the first onResume. Every onResume fetches the data again through
 * HttpUtils.getTruckOrderContractAndCost, then fills the views or shows the empty view. Click
 * handlers open the contract, photo and insurance-edit screens, or apply for an invoice and then
 * ask the host activity to reload its detail.
 */
package com.zalralio.easyshipmentcargo.land.waybill.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.global.PhotoViewActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.waybill.BillsDetailActivity
import com.zalralio.easyshipmentcargo.land.waybill.EditInsuranceInfoActivity
import com.zalralio.easyshipmentcargo.land.waybill.OfflineContractActivity
import com.zalralio.easyshipmentcargo.land.waybill.WaybillDetailActivity
import com.zalralio.easyshipmentcargo.land.waybill.adapter.PicAdapter
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.model.UpdateOrderTruckInfoInsuranceRequest
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.fragment_contract_fund_info.*
import kotlinx.android.synthetic.main.fragment_contract_fund_info.view.*

/**
 * Describe: 合同资金信息
 */
class ContractFundInfoFragment : BaseFragment()  {

    // Set in onAttach by casting the activity, so attaching to any other activity throws
    // ClassCastException; it is used only after a successful invoice application.
    private lateinit var host: WaybillDetailActivity
    // Stays null if the fragment has no arguments; the orderId!! reads in the contract click
    // handler would then throw NullPointerException.
    private var orderId: Long? = null
    // Only compared against 6, to hide the policy edit button.
    private var status: Int? = null

    companion object {

        const val ORDER_ID = "order_id"
        const val STATUS = "status"

        /**
         * Keeping both values in the arguments bundle lets the fragment read them back after the
         * system recreates it.
         */
        @JvmStatic
        fun newInstance(orderId: Long, status: Int): ContractFundInfoFragment {
            val fragment = ContractFundInfoFragment()
            val bundle = Bundle()
            bundle.putLong(ORDER_ID, orderId)
            bundle.putInt(STATUS, status)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Cast on attach so host is ready before any fetch callback can use it.
        host = activity as WaybillDetailActivity
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_contract_fund_info, container, false)
    }

    // initView must run before the first onResume fetch because the fetch callback switches helper
    // between its states.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        // The StatusManager switches cl_info between a loading view, an empty view with the given
        // text, and the real content; helper is declared further down but is assigned here.
        helper = StatusManager.Builder(requireContext())
            .setContentView(requireView().cl_info)
            .setLoadingView(SimpleLoadingView(requireContext()))
            .setEmptyView(EmptyDataView(requireContext(), "暂无合同资金信息"))
            .build()
        helper?.init(this)
        helper?.showLoading()
    }

    private fun initData() {
        // Bundle.getLong and getInt return 0 for a missing key, so an argument bundle without
        // these keys yields 0 rather than null.
        arguments?.let {
            orderId = it.getLong(ORDER_ID)
            status = it.getInt(STATUS)
        }
    }

    private var helper: StatusManager? = null

    // Fetching on every resume shows changes made on the screens this fragment opens, such as
    // contract signing or insurance editing, once the user comes back.
    override fun onResume() {
        super.onResume()
        getTruckOrderContractAndCost()
    }

    private fun getTruckOrderContractAndCost() {
        // A null result shows the empty view; otherwise the four sections are filled from the same
        // response object it.
        HttpUtils.getTruckOrderContractAndCost(RequestWithId(orderId)) {
            if (null == it) {
                helper?.showEmpty()
            } else {
                helper?.showContent()
                //合同部分
                if (it.contractId != null) {
                    // Status 1 means unsigned; any other value, null included, is shown as signed
                    // with a view action.
                    if (it.status == 1) {
                        tv_bill_status.text = "未签署"
                        tv_bill.text = "签署合同"
                    } else {
                        tv_bill_status.text = "已签署"
                        tv_bill.text = "查看合同"
                    }
                    // Empty contractPath shows a dialog. Otherwise an unsigned contract, or a
                    // signed one whose contractType is not 2, opens BillsDetailActivity with the
                    // order id, truck id and status. A signed contract of type 2 opens
                    // OfflineContractActivity with the raw contractPath. The !! reads throw if
                    // orderTruckId or status is null.
                    RxBus.clicks(tv_bill) { _ ->
                        if (it.contractPath.isNullOrEmpty()) {
                            // Both buttons only dismiss the dialog.
                            android.app.AlertDialog.Builder(requireContext()).apply {
                                setMessage("合同还未上传，如有疑问可以联系客服")
                                setNegativeButton("好的", null)
                                setPositiveButton("取消", null)
                            }.show()
                        } else {
                            if (it.status != 1) {
                                if (it.contractType != 2) {
                                    val bundle = Bundle()
                                    bundle.putLong("key_id", orderId!!)
                                    bundle.putLong("key_truck_id", it.orderTruckId!!)
                                    bundle.putInt("key_status", it.status!!)
                                    ActivityUtils.startActivity(bundle, BillsDetailActivity::class.java)
                                } else {
                                    val bundle = Bundle()
                                    bundle.putString("key_pics", it.contractPath)
                                    ActivityUtils.startActivity(
                                        bundle,
                                        OfflineContractActivity::class.java
                                    )
                                }
                            } else {
                                val bundle = Bundle()
                                bundle.putLong("key_id", orderId!!)
                                bundle.putInt("key_status", it.status!!)
                                bundle.putLong("key_truck_id", it.orderTruckId!!)
                                ActivityUtils.startActivity(bundle, BillsDetailActivity::class.java)
                            }
                        }
                    }
                } else {
                    // Without a contractId no click handler is registered on tv_bill in this
                    // branch.
                    tv_bill_status.text = ""
                    tv_bill.text = "暂无合同"
                }

                //费用部分
                tv_price_status.text = NameUtil.formatPayStatus(it.costStatus)
                // Freight price rounded to two decimals, followed by the unit text that NameUtil
                // gives for freightPriceUnit.
                tv_goods_price.text =
                    "${NameUtil.reserveDecimal(it.freightPrice, 2)}${NameUtil.freightPriceUnit(
                        it.freightPriceUnit
                    )}"
                tv_payable_amount.text = "${NameUtil.reserveDecimal(it.payableAmount, 2)}元"
                tv_already_payable_amount.text =
                    "${NameUtil.reserveDecimal(it.alreadyPayableAmount, 2)}元"
                tv_remain_amount.text = "${NameUtil.reserveDecimal(it.remainAmount, 2)}元"
                // Always filled, but its row is only shown when costStatus is 3, the value the
                // apply handler below requires before invoicing.
                tv_complete_time.text =
                    NameUtil.stringIsEmply(it.costSettleTime)
                ll_complete_time.visibility = if (it.costStatus == 3)
                    View.VISIBLE else View.GONE

                //开票部分
                tv_ship_amount.text = "${NameUtil.reserveDecimal(it.totalRecFreightAmount, 2)}元"
                tv_service_amount.text =
                    "${NameUtil.reserveDecimal(it.totalRecServiceAmount, 2)}元"
                tv_total_amount.text = "${NameUtil.reserveDecimal(it.totalRecAmount, 2)}元"
                tv_settle_flag.text = NameUtil.formatSettleFlag(it.invoiceStatus)
                // 1 shows the apply button; 2 and 3 show the tv_empty placeholder instead; 4 hides
                // the apply area and shows amount and number. Any other value, null included,
                // changes no visibility, so the layout defaults or the previous fetch's state
                // remain.
                when (it.invoiceStatus) {
                    1 -> {
                        cl_apply_price.visibility = View.VISIBLE
                        ll_price_amount.visibility = View.GONE
                        ll_price_no.visibility = View.GONE
                        //没申请过显示申请的按钮
                        tv_empty.visibility = View.GONE
                        tv_apply.visibility = View.VISIBLE
                    }
                    2 -> {
                        cl_apply_price.visibility = View.VISIBLE
                        ll_price_amount.visibility = View.GONE
                        ll_price_no.visibility = View.GONE
                        //审核中只显示一个空白的布局并提示
                        tv_empty.visibility = View.VISIBLE
                        tv_apply.visibility = View.GONE
                    }
                    3 -> {
                        cl_apply_price.visibility = View.VISIBLE
                        ll_price_amount.visibility = View.GONE
                        ll_price_no.visibility = View.GONE
                        tv_empty.visibility = View.VISIBLE
                        tv_apply.visibility = View.GONE
                    }
                    4 -> {
                        cl_apply_price.visibility = View.GONE
                        ll_price_amount.visibility = View.VISIBLE
                        ll_price_no.visibility = View.VISIBLE
                        // Printed straight from the field with 元 appended, not passed through
                        // reserveDecimal; for example 12.5 shows as 12.5元.
                        tv_invoice_amount.text = "${it.invoiceAmount}元"
                        tv_invoice_no.text = it.invoiceNo
                    }
                }
                // Invoicing is refused with a toast unless costStatus is 3; otherwise a
                // confirmation dialog precedes the request.
                RxBus.clicks(tv_apply) { _ ->
                    if (it.costStatus != 3) {
                        toast("请将订单费用结清后，再申请开票")
                    } else {
                        AlertDialog.Builder(requireContext()).apply {
                            setTitle("确定申请开票吗？")
                            setPositiveButton("确定") { _, _ ->
                                isLoading(true)
                                // Here it is still the fetched response, giving orderTruckId;
                                // inside the callback it becomes the Boolean result. Loading is
                                // cleared either way, and only true asks the host to reload the
                                // order detail.
                                HttpUtils.addInvoiceAudit(RequestWithId(it.orderTruckId)) {
                                    isLoading(false)
                                    if (it) {
                                        host.getOrderTruckInfoDetail()
                                    }
                                }
                            }
                            // Cancel only closes the dialog.
                            setNegativeButton("取消") { _, _ ->
                            }
                        }.create().show()
                    }
                }

                //保单部分
                tv_edit.visibility = if (status == 6) View.GONE else View.VISIBLE
                // The policy edit button above depends only on the status argument, not on the
                // fetched data.
                tv_policyNo.text = NameUtil.stringIsEmply(it.policyNo)
                tv_insuranceCompany.text = NameUtil.stringIsEmply(it.insuranceCompany)
                //添加保单图片
                showPics(it.policyPic, rv_policyPic)

                // Copies the current policy fields into the request and passes it as a
                // Serializable under key_data; the edited values appear through the fetch on the
                // next onResume.
                RxBus.clicks(tv_edit) { _ ->
                    val bundle = Bundle()
                    val request = UpdateOrderTruckInfoInsuranceRequest()
                    request.id = it.orderTruckId
                    request.policyNo = it.policyNo
                    request.insuranceCompany = it.insuranceCompany
                    request.insuranceCompanyCode = it.insuranceCompanyCode
                    request.policyPic = it.policyPic
                    bundle.putSerializable("key_data", request)
                    ActivityUtils.startActivity(bundle, EditInsuranceInfoActivity::class.java)
                }
            }
        }
    }

    // pics is a comma-separated list. Null or empty shows tv_none_pic and hides rv. Otherwise each
    // piece becomes one image, so "a.jpg,b.jpg" gives two cells. Split keeps empty pieces, so
    // "a.jpg," gives two entries, the second empty. tv_none_pic is toggled whichever RecyclerView
    // is passed.
    fun showPics(pics: String?, rv: RecyclerView) {
        if (pics.isNullOrEmpty()) {
            tv_none_pic.visibility = View.VISIBLE
            rv.visibility = View.GONE
        } else {
            tv_none_pic.visibility = View.GONE
            rv.visibility = View.VISIBLE
            val images = ArrayList<String>()
            if (pics.isNotEmpty()) {
                for (s in pics.split(",").toTypedArray()) {
                    images.add(s)
                }
                // Each call replaces rv's layout manager and adapter, giving a vertical staggered
                // grid of three columns.
                val layoutManager = StaggeredGridLayoutManager(
                    3,
                    StaggeredGridLayoutManager.VERTICAL
                )
                rv.layoutManager = layoutManager
                val adapter = PicAdapter(images)
                // Opens PhotoViewActivity with the whole image list and the tapped position so the
                // viewer can start on that picture.
                adapter.setOnItemClickListener { adapter, view, position ->
                    val bundle = Bundle()
                    bundle.putStringArrayList("key_data",
                        images
                    )
                    bundle.putInt("key_position", position)
                    ActivityUtils.startActivity(bundle, PhotoViewActivity::class.java)
                }
                rv.adapter = adapter
            }
        }
    }

}
