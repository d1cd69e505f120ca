/*
 * Shows one order's details on a screen. The order id arrives through the "id" argument that
 * newInstance sets and onCreate reads. Each time the screen resumes, the order is fetched through
 * HttpUtils and the layout is filled in, with buttons that open the charges, invoice, ship trail
 * and contract screens. The contract button calls getContract, which fetches the contract and
 * picks the photo-based or the regular contract screen by contractType. Both requests use the same
 * orderId and need it to be set before they run.
 */
package com.zalralio.easyshipmentcargo.order.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseFragment
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.mine.OrderChargesDetailActivity
import com.zalralio.easyshipmentcargo.order.ContractActivity
import com.zalralio.easyshipmentcargo.order.InvoiceActivity
import com.zalralio.easyshipmentcargo.order.PhotoContractActivity
import com.zalralio.easyshipmentcargo.order.ShipTrailActivity
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import java.math.BigDecimal

class OrderInfoFragment : BaseFragment() {

    /**
     * Stays null unless the fragment has arguments; the later non-null assertions throw if it is
     * still null.
     */
    private var orderId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getLong returns 0 when the key is absent, so a bundle without "id" yields 0
        // rather than null.
        arguments?.let {
            orderId = it.getLong("id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_info, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume, not only on the first view, means changes made on a screen
        // opened from here show up when the user comes back.
        getOrderInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun getOrderInfo(){
        HttpUtils.getOrderInfo(RequestWithId(orderId!!)) {
            // The response can arrive after the view is destroyed; returning here keeps the
            // requireView calls below from throwing IllegalStateException.
            view ?: return@getOrderInfo
            // A null result leaves whatever the views showed before unchanged, with no message.
            if (it != null){
                // A null contractType is treated as "no contract": the status label is hidden and
                // the button is disabled with placeholder text.
                if (it.contractType == null) {
                    requireView().findViewById<AppCompatTextView>(R.id.tv_status).visibility = View.GONE
                    requireView().findViewById<AppCompatButton>(R.id.btn_check).apply {
                        text = "暂无合同"
                        isEnabled = false
                    }
                }else{
                    requireView().findViewById<AppCompatTextView>(R.id.tv_status).apply {
                        visibility = View.VISIBLE
                        // Only status 2 counts as signed; any other value shows as unsigned, and
                        // the button then offers signing instead of viewing.
                        text = if (it.status == 2) "已签署" else "未签署"
                    }
                    requireView().findViewById<AppCompatButton>(R.id.btn_check).apply {
                        isEnabled = true
                        text = if (it.status == 2) "查看合同" else "签署合同"
                        // The signed and unsigned cases both lead to getContract, which decides
                        // what to open.
                        RxBus.clicks(this) {
                            getContract()
                        }
                    }
                }
                RxBus.clicks(requireView().findViewById<View>(R.id.btn_detail)) {
                    val bundle = Bundle()
                    bundle.putLong("key_id", orderId!!)
                    ActivityUtils.startActivity(bundle, OrderChargesDetailActivity::class.java)
                }
                // Each amount is turned into its string form and parsed by BigDecimal, and the
                // BigDecimal's text is what gets displayed.
                requireView().findViewById<AppCompatTextView>(R.id.tv_price).text = "${BigDecimal("${it.goodsPrice}")}元/吨"
                requireView().findViewById<AppCompatTextView>(R.id.tv_sumAmount).text = "${BigDecimal("${it.sumAmount}")}元"
                requireView().findViewById<AppCompatTextView>(R.id.tv_payAmount).text = "${BigDecimal("${it.payAmount}")}元"
                // The outstanding amount is the difference taken on the raw values before
                // conversion, e.g. sumAmount 1000 and payAmount 400 show as 600.
                requireView().findViewById<AppCompatTextView>(R.id.tv_leftAmount).text = "${BigDecimal("${it.sumAmount - it.payAmount}")}元"
                requireView().findViewById<AppCompatTextView>(R.id.tv_invoice_name).text = it.invoiceTypeName
                requireView().findViewById<TextView>(R.id.tv_invoice_status).apply {
                    text = if (it.isInvoice == 2) "已开票" else "未开票"
                    // The invoiced label and the view-invoice link are shown only when isInvoice
                    // is 2 (有); every other value counts as not invoiced.
                    visibility = if (it.isInvoice == 2)View.VISIBLE else View.GONE
                }
                // This link opens InvoiceActivity for the same order via "key_id".
                requireView().findViewById<AppCompatTextView>(R.id.check_invoice).apply {
                    visibility = if (it.isInvoice == 2) View.VISIBLE else View.GONE
                    RxBus.clicks(this) {
                        val bundle = Bundle()
                        bundle.putLong("key_id", orderId!!)
                        ActivityUtils.startActivity(bundle, InvoiceActivity::class.java)
                    }
                }
                // The listener captures this response, and setOnClickListener replaces any earlier
                // one, so the copied code is the one from the latest fetch.
                requireView().findViewById<AppCompatTextView>(R.id.btn_copy).setOnClickListener { _ ->
                    //获取剪贴板管理器：
                    val cm: ClipboardManager = requireActivity().getSystemService(
                        Context.CLIPBOARD_SERVICE
                    ) as ClipboardManager
                    // 创建普通字符型ClipData
                    val mClipData = ClipData.newPlainText("订单号", it.orderCode)
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData)
                    toast("已复制到剪贴板")
                }
                // The ship trail screen gets the order id plus the ship name under "key_name".
                requireView().findViewById<AppCompatTextView>(R.id.btn_trail).setOnClickListener { _ ->
                    val bundle = Bundle()
                    bundle.putLong("key_id", orderId!!)
                    bundle.putString("key_name", it.shipName)
                    ActivityUtils.startActivity(bundle, ShipTrailActivity::class.java)
                }
                requireView().findViewById<AppCompatTextView>(R.id.tv_code).text = it.orderCode
                requireView().findViewById<AppCompatTextView>(R.id.tv_name).text = "${it.shipName}/${it.shipAccountName}"
                requireView().findViewById<AppCompatTextView>(R.id.tv_goods).text = "${it.goodsName}${it.goodsWeight}吨"
                // Only these two fields and the port names below fall back to "--" when null.
                requireView().findViewById<AppCompatTextView>(R.id.tv_ship).text = it.seagoingShip ?: "--"
                requireView().findViewById<AppCompatTextView>(R.id.tv_project).text = it.projectName ?: "--"
                // The port name, then a space, then province, city, area and street joined with no
                // separator.
                requireView().findViewById<AppCompatTextView>(R.id.tv_start).text = "${it.startPortName ?: "--"} ${it.consignorProvince}${it.consignorCity}${it.consignorArea}${it.consignorAddress}"
                requireView().findViewById<AppCompatTextView>(R.id.tv_end).text = "${it.endPortName ?: "--"} ${it.consigneeProvince}${it.consigneeCity}${it.consigneeArea}${it.consigneeAddress}"
                // The planned loading date followed by its tolerance in days, e.g. a date plus
                // "±3天" when loadingErrorDays is 3.
                requireView().findViewById<AppCompatTextView>(R.id.tv_planLoadingDate).text = "${it.planLoadingDate} ±${it.loadingErrorDays}天"
                requireView().findViewById<AppCompatTextView>(R.id.tv_realSailingDate).text = it.realSailingDate
                requireView().findViewById<AppCompatTextView>(R.id.tv_loadingDays).text = it.loadingDays
                requireView().findViewById<AppCompatTextView>(R.id.tv_planArriveDate).text = it.planArriveDate
                requireView().findViewById<AppCompatTextView>(R.id.tv_realArriveDate).text = it.realArriveDate
                requireView().findViewById<AppCompatTextView>(R.id.tv_unloadingDays).text = it.unloadingDays
            }
        }
    }

    /**
     * Public so the contract button's handler can call it; it uses the same orderId that
     * getOrderInfo uses.
     */
    fun getContract() {
        isLoading(true)
        HttpUtils.getContract(RequestWithId(orderId!!)) {
            // The loading state is cleared as soon as the callback runs, whether or not a contract
            // came back.
            isLoading(false)
            if (it != null) {
                // contractType 2 means the contract is a set of images whose addresses are joined
                // by commas in url.
                if (it.contractType == 2) {
                    // With no images to show, a dialog is shown instead; both buttons have empty
                    // handlers and only close it.
                    if (it.url.isNullOrEmpty()){
                        val dialog = AlertDialog.Builder(requireActivity())
                            .setMessage("线下合同还未上传，如有疑问可以联系客服")
                            .setNegativeButton("取消"){ dialog, which ->

                            }.setPositiveButton("好的"){dialog, which ->

                            }.create()
                        dialog.show()
                    }else{
                        val bundle = Bundle()
                        val data = ArrayList<String>()
                        // Splitting on commas gives one entry per image, e.g. "a.jpg,b.jpg"
                        // becomes two entries.
                        data.addAll(it.url.split(","))
                        bundle.putLong("key_id", orderId!!)
                        bundle.putStringArrayList("key_url", data)
                        // The sign flag is true only for status 1; every other status, including
                        // 2, passes false.
                        bundle.putBoolean("key_sign", it.status == 1)
                        ActivityUtils.startActivity(bundle, PhotoContractActivity::class.java)
                    }
                }else{
                    // Every other contract type, including a null one, passes url unchanged as one
                    // string to ContractActivity, even when it is null or empty.
                    val bundle = Bundle()
                    bundle.putLong("key_id", orderId!!)
                    bundle.putString("key_url", it.url)
                    bundle.putBoolean("key_sign", it.status == 1)
                    ActivityUtils.startActivity(bundle, ContractActivity::class.java)
                }
            }
        }
    }

    companion object {
        /**
         * Stores the id under "id", the key that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(id: Long) =
            OrderInfoFragment().apply {
                arguments = Bundle().apply {
                    putLong("id", id)
                }
            }
    }
}
