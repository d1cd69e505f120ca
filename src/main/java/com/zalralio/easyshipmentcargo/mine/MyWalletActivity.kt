/*
 * Shows the account balance and a paged list of wallet transactions, filtered by month and by
 * transaction type. Both pickers write into one shared MyWalletRequest and reload from page 1.
 * Pull-to-refresh also reloads page 1, and load-more asks for the next page. getMyWallet sends the
 * request; its callback replaces or appends rows in list_data, updates the balance and the page
 * state, and ends both refresh animations. initTimePicker sets searchTime before the first
 * getMyWallet call in initData, so the first query is already limited to the current month.
 */
package com.zalralio.easyshipmentcargo.mine

import android.graphics.Color
import android.os.Bundle
import com.banzhi.statusmanager.StatusManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.InvoiceType
import com.zalralio.easyshipmentcargo.model.MyWalletRequest
import com.zalralio.easyshipmentcargo.model.Transaction
import com.zalralio.easyshipmentcargo.order.adapter.TransactionDetailAdapter
import com.zalralio.easyshipmentcargo.widget.EmptyDataView
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_my_wallet.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 功能：我的钱包
 */
class MyWalletActivity : BaseActivity() {

    override var isDark: Boolean = true

    private lateinit var timePicker: TimePickerView                 // 时间选择器
    private lateinit var typePicker: OptionsPickerView<InvoiceType> // 类型选择器

    private lateinit var mAdapter: TransactionDetailAdapter    // 数据适配器
    private var list_data: MutableList<Transaction> = ArrayList()    // 数据集合
    private var helper: StatusManager? = null                   // 页面状态
    /**
     * Holds the total reported by the last response; starting at -1 makes load-more just close
     * until a response arrives.
     */
    private var sum = -1                                        // 总条目数
    private val labelFormat = SimpleDateFormat("yyyy年MM月", Locale.CHINA)
    private val searchTimeFormat = SimpleDateFormat("yyyy-MM", Locale.CHINA)
    private var request = MyWalletRequest()                     // 请求封装

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)

        initView()
        initListener()
        initData()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // The empty state and the error state both show the same "暂无记录" view.
        helper = StatusManager.Builder(this)
            .setContentView(list_transaction)
            .setEmptyView(EmptyDataView(this, "暂无记录"))
            .setErrorView(EmptyDataView(this, "暂无记录"))
            .build()
        helper?.init(this)

        // 初始化时间选择器
        initTimePicker()

        // 初始化发票类型选择列表
        initInvoicePicker()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        mAdapter = TransactionDetailAdapter(list_data)
        list_transaction.adapter = mAdapter

        refresh.setOnRefreshListener {
            getMyWallet(1)
        }
        refresh.setOnLoadMoreListener {
            if (mAdapter.itemCount < sum) {
                // This assumes 10 rows per page, so with 20 rows loaded it asks for page 3.
                getMyWallet(mAdapter.itemCount / 10 + 1)
            } else {
                refresh.finishLoadMore() // 关闭加载更多
            }
        }

        // 获取列表数据
        getMyWallet(1)
    }

    /**
     * 初始化监听器
     */
    private fun initListener() {
        // 返回
        RxBus.clicks(iv_back) {
            finish()
        }
        // 选择日期
        RxBus.clicks(tv_time) {
            timePicker.show()
        }
        // 选择账单类型
        RxBus.clicks(tv_type) {
            typePicker.show()
        }
    }

    /**
     * 查询账单
     */
    private fun getMyWallet(num: Int) {
        request.pageNum = num
        HttpUtils.getMyWallet(request) {
            isLoading(false)
            // On a null response the old rows and balance stay in list_data and on screen; only
            // the empty view is shown over them.
            if (it == null) {
                helper?.showEmpty()
            } else {
                // The total is updated even when the returned page is empty.
                this@MyWalletActivity.sum = it.pageInfo.total

                if (!it.pageInfo.list.isNullOrEmpty()) {
                    helper?.showContent()

                    // Page 1 replaces the rows and later pages append, so a new filter never mixes
                    // with rows from the old one.
                    if (num == 1) {
                        list_data.clear()
                    }

                    list_data.addAll(it.pageInfo.list)
                    mAdapter.notifyDataSetChanged()
                } else {
                    // An empty later page leaves the rows already loaded visible.
                    if (num == 1) {
                        helper?.showEmpty()
                    }
                }

                tv_account_balance.text = it.balanceAmount
            }

            // Both animations are closed whichever gesture started the call, and also after a
            // filter change.
            refresh.finishRefresh()
            refresh.finishLoadMore() // 关闭加载更多
        }
    }

    /**
     * 初始化时间选择器
     */
    private fun initTimePicker() {
        tv_time.text = labelFormat.format(Date())

        // Sets searchTime to the year and two-digit month joined by a dash; the label shows the
        // same month with 年 and 月.
        request.searchTime = searchTimeFormat.format(Date())

        timePicker = TimePickerBuilder(this
        ) { d, _ ->
            tv_time.text = labelFormat.format(d)

            request.searchTime = searchTimeFormat.format(d)

            // 获取该日期下的列表
            isLoading(true)
            getMyWallet(1)
        }
            .setType(booleanArrayOf(true, true, false, false, false, false))// 只显示年、月
            .setTitleText("请选择时间")
            .setRangDate(null, Calendar.getInstance(Locale.CHINA))
            .setItemVisibleCount(3)
            .setLabel("", "", "", "", "", "")
            .build()
    }

    /**
     * 初始化发票类型选择列表
     */
    private fun initInvoicePicker() {
        val listType = arrayListOf(
            InvoiceType(0, "全部"),
            InvoiceType(1, "账户充值"),
            InvoiceType(2, "水运服务费扣除"),
            InvoiceType(3, "水运账单撤回退款"),
            InvoiceType(4, "陆运服务费扣除"),
            InvoiceType(5, "陆运账单撤回退款"),
        )

        typePicker = OptionsPickerBuilder(
            this
        ) { options1, _, _, _ ->
            tv_type.text = listType[options1].typeName

            // Option 0 ("全部") sets transactionType to null, which clears the type filter; each
            // other option sends its own type code, which equals its list index.
            request.transactionType = if (listType[options1].type == 0) null else listType[options1].type
            // 获取该类型下的列表
            isLoading(true)
            getMyWallet(1)
        }
            .setTitleText("请选择交易类型")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build<InvoiceType>()
        // The callback's options1 is an index into this same listType, so the two lists must stay
        // in the same order.
        typePicker.setPicker(listType)
    }
}
