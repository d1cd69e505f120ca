/*
 * Shows two wrap-around grids filled from dictionary lists fetched with codes "1" (types) and "2"
 * (lengths), and lets the user toggle up to three entries in each. Earlier picks arrive as JSON
 * extras and are re-marked once each list loads. Every tap flips an item's enable flag and adds it
 * to or removes it from the matching selection list. Confirming sends both selection lists back as
 * JSON in the result intent.
 */
package com.zalralio.easyshipmentcargo.land.freight

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.freight.adapter.SelectTypeAndLengthAdapter
import com.zalralio.easyshipmentcargo.model.BaseDIctionary
import com.zalralio.easyshipmentcargo.model.TransportationListResponse
import com.zalralio.easyshipmentcargo.widget.AutoLineFeedLayoutManager
import com.zalralio.easyshipmentsupervise.util.RxBus

class SelectTypeAndLengthActivity : com.zalralio.easyshipmentcargo.global.BaseActivity() {
    companion object {
        /**
         * Input extra with a JSON list of earlier type picks, matched by dictionaryId;
         * KEY_SELECT_LENGTH works the same way for lengths.
         */
        const val KEY_SELECT_TYPE = "key_select_type"
        /**
         * Result extra holding the chosen type entries as JSON; KEY_LENGTH does the same for
         * lengths.
         */
        const val KEY_TYPE = "key_type"
        const val KEY_SELECT_LENGTH = "key_select_length"
        const val KEY_LENGTH = "key_length"
    }

    override var isDark: Boolean = true

    private lateinit var mLengthAdapter: SelectTypeAndLengthAdapter
    private lateinit var mTypeAdapter: SelectTypeAndLengthAdapter

    /**
     * Read once on first use; null when the intent has no extras or no such key.
     */
    private val selectType by lazy {
        intent.extras?.getString(KEY_SELECT_TYPE)
    }
    private val selectLength by lazy {
        intent.extras?.getString(KEY_SELECT_LENGTH)
    }

    /**
     * Each adapter is built on one of these list objects, so filling the list and then calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private var typeList: MutableList<BaseDIctionary> = ArrayList();

    private var lengthList: MutableList<BaseDIctionary> = ArrayList();

    /**
     * Holds the same objects as typeList, in tap or restore order, so each entry's enable flag and
     * its membership here stay in step.
     */
    private var selectTypeList: MutableList<BaseDIctionary> = ArrayList();

    private var selectLengthList: MutableList<BaseDIctionary> = ArrayList();

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_type_and_length)
        // initView must run before initData, because the network callbacks call
        // notifyDataSetChanged on the lateinit adapters.
        initView()
        initData()
        initListener()

    }

    private fun initListener() {
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_sure)) {
            val bundle = Bundle()
            bundle.putString(KEY_TYPE, GsonUtils.toJson(selectTypeList))
            bundle.putString(KEY_LENGTH, GsonUtils.toJson(selectLengthList))
            // The result reuses the launching intent, so the input selection extras are returned
            // along with the new ones.
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }
        findViewById<com.zalralio.easyshipmentcargo.widget.YchToolbar>(R.id.toolbar).setOnBackClickListener {
            finish()
        }
    }

    private fun initView() {
        mLengthAdapter = SelectTypeAndLengthAdapter(lengthList);
        // Toggles an item; at most three items can be selected at once
        mLengthAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val baseDIctionary = lengthList[i];
            if (baseDIctionary.enable) {
                baseDIctionary.enable = false
                selectLengthList.remove(baseDIctionary)
                mLengthAdapter.notifyDataSetChanged()
            } else if (!baseDIctionary.enable && selectLengthList.size < 3) {
                baseDIctionary.enable = true
                selectLengthList.add(baseDIctionary)
                mLengthAdapter.notifyDataSetChanged()
            }
        }
        findViewById<RecyclerView>(R.id.rv_length).layoutManager = AutoLineFeedLayoutManager()

        findViewById<RecyclerView>(R.id.rv_length).adapter = mLengthAdapter

        mTypeAdapter = SelectTypeAndLengthAdapter(typeList);
        // Same toggle rule and three-item cap as the length grid, applied to the type list.
        mTypeAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val baseDIctionary = typeList[i];
            if (baseDIctionary.enable) {
                baseDIctionary.enable = false
                selectTypeList.remove(baseDIctionary)
                mTypeAdapter.notifyDataSetChanged()
            } else if (!baseDIctionary.enable && selectTypeList.size < 3) {
                baseDIctionary.enable = true
                selectTypeList.add(baseDIctionary)
                mTypeAdapter.notifyDataSetChanged()
            }
        }
        findViewById<RecyclerView>(R.id.rv_type).layoutManager = AutoLineFeedLayoutManager()
        findViewById<RecyclerView>(R.id.rv_type).adapter = mTypeAdapter


    }

    private fun initData() {
        HttpUtils.getBaseDictionaryList("1") {
            // A null or empty response leaves the type grid empty and the selection unchanged.
            if (!it?.list.isNullOrEmpty()) {
                it?.list?.let { typeList.addAll(it) }
                if (!selectType.isNullOrEmpty()) {
                    val selectresultList = GsonUtils.fromJson<List<TransportationListResponse>>(
                        selectType,
                        GsonUtils.getListType(
                            TransportationListResponse::class.java
                        )
                    )
                    // Each item is reset and then compared with every restored pick; for example,
                    // a pick with dictionaryId 5 enables the item whose id is 5 and adds it to
                    // selectTypeList. Items with no match stay off.
                    typeList.forEach {
                        it.enable = false
                        selectresultList?.forEach { select ->
                            if (select.dictionaryId == it.id) {
                                it.enable = true
                                this.selectTypeList.add(it)
                            }
                        }
                    }
                }
                mTypeAdapter.notifyDataSetChanged()
            }
        }
        // Independent of the type request: each callback touches only its own lists and adapter,
        // so the two may finish in either order.
        HttpUtils.getBaseDictionaryList("2") {
            if (!it?.list.isNullOrEmpty()) {
                it?.list?.let { lengthList.addAll(it) }
                if (!selectLength.isNullOrEmpty()) {
                    val selectresultList = GsonUtils.fromJson<List<TransportationListResponse>>(
                        selectLength,
                        GsonUtils.getListType(
                            TransportationListResponse::class.java
                        )
                    )
                    lengthList.forEach {
                        it.enable = false
                        selectresultList?.forEach { select ->
                            if (select.dictionaryId == it.id) {
                                it.enable = true
                                this.selectLengthList.add(it)
                            }
                        }
                    }
                }
                mLengthAdapter.notifyDataSetChanged()
            }
        }
    }


}
