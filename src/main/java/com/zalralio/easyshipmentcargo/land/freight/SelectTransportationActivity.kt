/*
 * Lets the user pick any number of transport requirements from a server-loaded list, add new ones
 * through a dialog, and return the picks as JSON. initData seeds a trailing "添加" entry, fetches
 * the list for the passed id, and re-marks entries whose dictionarylValue matches the earlier
 * selection passed in as JSON. Item clicks toggle isSelect and keep selectTransportList in step,
 * while the confirm button serialises that list into the result and finishes with RESULT_OK.
 * transportList is shared with the adapter, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.zalralio.easyshipmentcargo.land.freight

import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.freight.adapter.SelectTransportAdapter
import com.zalralio.easyshipmentcargo.model.TransportationListResponse
import com.zalralio.easyshipmentcargo.widget.AutoLineFeedLayoutManager
import com.zalralio.easyshipmentcargo.widget.YchToolbar
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

class SelectTransportationActivity: BaseActivity() {
    companion object{
        /**
         * Extra under which the confirmed selection is returned as a JSON array string.
         */
        const val KEY_TRANSPORT = "key_transport"
        const val KEY_ID= "key_id"
        /**
         * Extra carrying the earlier selection as a JSON array string, used only to pre-mark
         * entries.
         */
        const val KEY_SELECT = "key_select"
    }

    private lateinit var mTypeAdapter : SelectTransportAdapter

    /**
     * Backing list of the adapter; the "添加" entry stays last because fetched items go in at index
     * 0 and added items just before the last index.
     */
    private var transportList: MutableList<TransportationListResponse> = mutableListOf()
    /**
     * Holds the selected entries of transportList in click order; this list, not the isSelect
     * flags, is what gets returned.
     */
    private var selectTransportList: MutableList<TransportationListResponse> = mutableListOf()

    override var isDark = true

    /**
     * Null when the intent has no extras, and -1 when extras exist without the key.
     */
    private val id by lazy { this.intent.extras?.getLong(KEY_ID,-1) }
    private val selectItem by lazy { this.intent.extras?.getString(KEY_SELECT) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_transport)
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_sure)) {
            val bundle = Bundle()
            bundle.putString(KEY_TRANSPORT, GsonUtils.toJson(selectTransportList))
            // The launching intent is reused, so its original extras travel back alongside
            // KEY_TRANSPORT.
            this.intent.putExtras(bundle)
            this.setResult(RESULT_OK,this.intent)
            finish()
        }

        findViewById<YchToolbar>(R.id.toolbar).setOnBackClickListener {
            finish()
        }
    }

    private fun initView() {
        mTypeAdapter = SelectTransportAdapter(transportList).apply {
            setOnItemClickListener { adapter, _, position ->
                val transport = transportList[position]
                // The "添加" entry opens the dialog instead of toggling, so it never enters
                // selectTransportList.
                if (transport.dictionarylValue == "添加"){
                    showAddDialog()
                    return@setOnItemClickListener
                }
                // A value of 1 means selected; any other value is treated as unselected and
                // becomes 1.
                if (transport.isSelect == 1){
                    selectTransportList.remove(transport)
                    transport.isSelect = 0
                    notifyDataSetChanged()
                }else if (transport.isSelect != 1){
                    selectTransportList.add(transport)
                    transport.isSelect = 1
                    notifyDataSetChanged()
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_transport).layoutManager = AutoLineFeedLayoutManager()
        findViewById<RecyclerView>(R.id.rv_transport).adapter = mTypeAdapter
    }

    private fun initData() {
        transportList.add(TransportationListResponse().apply { dictionarylValue = "添加" })
        // A null response leaves only the "添加" entry on screen.
        HttpUtils.getOrderTruckGoodsTransportationList(id) {
            if (it != null) {
                transportList.addAll(0,it)
                if (!selectItem.isNullOrEmpty()){
                    val list = GsonUtils.fromJson<MutableList<TransportationListResponse>>(selectItem,GsonUtils.getListType(
                        TransportationListResponse::class.java))
                    // Each entry is first reset to 0, then set to 1 and collected if any earlier
                    // pick has the same dictionarylValue.
                    transportList.forEach {
                        it.isSelect = 0
                        list?.forEach { select->
                            if (select.dictionarylValue == it.dictionarylValue){
                                it.isSelect = 1
                                selectTransportList.add(it)
                            }
                        }
                    }
                }
                mTypeAdapter.notifyDataSetChanged()
            }
        }
    }

    fun showAddDialog() {

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_transport, null)
        val etName = view.findViewById<AppCompatEditText>(R.id.edt_et)

        AlertDialog.Builder(this)
            .setTitle("添加运输要求")
            .setView(view)
            .setPositiveButton("保存") { dialog, _ ->
                val name = etName.text.toString().trim()
                // Whitespace-only input trims to empty and is rejected with a toast.
                if (name.isEmpty()) {
                    toast("请输入运输要求")
                } else {
                    // Inserting at size - 1 keeps "添加" last: with A, B, 添加 (size 3) the new entry
                    // C goes to index 2, giving A, B, C, 添加; it starts unselected.
                    transportList.add(transportList.size - 1,
                        TransportationListResponse().apply { 
                            dictionarylValue = name
                            dictionaryType = 2
                        })
                    mTypeAdapter.notifyDataSetChanged()
                    dialog.dismiss()
                }
            }
            .setNegativeButton("取消") { _, _ -> }
            .show()
    }

}
