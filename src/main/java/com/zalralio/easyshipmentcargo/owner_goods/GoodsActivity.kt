package com.zalralio.easyshipmentcargo.owner_goods

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.GoodsListRequest
import com.zalralio.easyshipmentcargo.model.GoodsListResponse
import com.zalralio.easyshipmentcargo.owner_goods.adapter.GoodsAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_goods.*

class GoodsActivity : BaseActivity() {
    override var isDark: Boolean = true
    private var list_data = mutableListOf<GoodsListResponse.Goods>()
    private lateinit var mAdapter: GoodsAdapter
    private var sum = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods)
        RxBus.clicks(iv_back) { finish() }
        mAdapter = GoodsAdapter(this, list_data)
        list_goods.adapter = mAdapter
        list_goods.setOnItemClickListener { adapterView, view, position, _ ->
            val bundle = Bundle()
            bundle.putString("name", list_data[position].name)
            intent.putExtras(bundle)
            // Result code 801 with the chosen name under "name" is what the caller gets back; any
            // other close gives no result.
            setResult(AddOwnerGoodsActivity.RESULT_CODE, intent)
            finish()
        }
        refresh.setOnRefreshListener { getGoodsList(1) }
        refresh.setOnLoadMoreListener {
            // sum is -1 until the first response arrives, so load-more does nothing before then.
            // The count includes the typed-text row, so it is left out of the comparison.
            if (mAdapter.count - 1 < sum) {
                // Pages hold 20 items, so 40 loaded items (plus the typed row) ask for page 3.
                getGoodsList((mAdapter.count / 20) + 1)
            } else {
                refresh.finishLoadMore()
            }
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Clearing the search empties the list without a request; every other edit asks
                // for page 1 again.
                if (et_search.text.toString().isEmpty()) {
                    list_data.clear()
                    mAdapter.notifyDataSetChanged()
                } else {
                    getGoodsList(1)
                }
            }
        })
        RxBus.clicks(tv_end) { getGoodsList(1) }
    }

    private fun getGoodsList(page: Int) {
        val search = et_search.text.toString()
        val request = GoodsListRequest().apply {
            pageNum = page
            name = search
        }
        HttpUtils.getGoodsList(request) {
            if (it != null) {
                sum = it.total
                if (it.list != null) {
                    if (page == 1) {
                        list_data.clear()
                    } else {
                        list_data.removeAt(list_data.size - 1)
                    }
                    list_data.addAll(it.list!!)
                    // After the results one extra row carrying the typed search text is kept last, so
                    // the typed name can be picked even when no result matches it.
                    list_data.add(it.Goods(0L, search, 0L, "", "", 1, 0))
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both indicators are stopped on every response, even a null one, so the spinner never
            // stays on after a failed load.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }
}
