/*
 * Shows a paged, pull-to-refresh list of messages and opens a detail screen chosen by each
 * message's type. list_data is one list shared with MessageAdapter: getMessageList fills it in
 * place and then notifies the adapter. sum keeps the server's total count, and load-more compares
 * it with the adapter's item count to decide whether to fetch the next page, assuming 20 items per
 * page. A banner asks the user to enable notifications when they are off, and it can be closed or
 * used to start that request.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.land.freight.FreightDetailActivity
import com.zalralio.easyshipmentcargo.land.waybill.WaybillDetailActivity
import com.zalralio.easyshipmentcargo.mine.adapter.MessageAdapter
import com.zalralio.easyshipmentcargo.model.MessageListResponse
import com.zalralio.easyshipmentcargo.model.Page
import com.zalralio.easyshipmentcargo.order.OrderDetailActivity
import com.zalralio.easyshipmentcargo.owner_goods.OwnerGoodsDetailActivity
import com.zalralio.easyshipmentcargo.util.NotificationsUtils

class MessageActivity : BaseActivity() {
    override var isDark = true
    /**
     * -1 means no response has arrived yet. With 0 items the check 0 < -1 fails, so load-more just
     * ends without a request until the first page sets the real total.
     */
    private var sum = -1
    /**
     * The same instance is handed to the adapter, so it must be changed in place, never
     * reassigned, for the list view to reflect updates.
     */
    private var list_data: MutableList<MessageListResponse.Message> = ArrayList()//消息详情
    private lateinit var mAdapter: MessageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The banner shows only when notifications are off for this app.
        if (NotificationsUtils.isNotificationEnabled(this)) {
            findViewById<LinearLayout>(R.id.ll_notify).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_notify).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_notify).visibility = View.GONE
        }
        findViewById<TextView>(R.id.open_notify).setOnClickListener {
            NotificationsUtils.requestNotify(this)
            // The banner is hidden straight after the request, whatever the user then chooses.
            findViewById<LinearLayout>(R.id.ll_notify).visibility = View.GONE
        }

        findViewById<RecyclerView>(R.id.list_message).apply {
            mAdapter = MessageAdapter(this@MessageActivity, list_data)
            mAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Types not listed here do nothing on tap. Each branch passes the message's
                    // relId as the target id.
                    when (list_data[position].type) {
                        "PALLET_ORDER_SHIP",/**货主货盘发单**/
                        "PALLET_ORDER_CANCEL"/**货盘订单取消**/
                        -> {
                            val bundle = Bundle()
                            bundle.putLong("key_id", list_data[position].relId)
                            ActivityUtils.startActivity(
                                bundle,
                                OwnerGoodsDetailActivity::class.java
                            )
                        }
                        "CARGO_TRUCK_RECEIVE",/**零担运单接单通知**/
                        "CARGO_TRUCK_WAIT_LOAD",
                        "CARGO_TRUCK_WAIT_SIGN",
                        "CARGO_TRUCK_WAIT_UNLOAD",
                        "CARGO_TRUCK_CANCELLED",/** 提货单取消**/
                        "CARGO_TRUCK_INVOICE"/**零担运单开票通知**/
                        -> {
                            val bundle = Bundle()
                            // The waybill screen reads its id under "order_id", while the other
                            // screens use "key_id".
                            bundle.putLong("order_id", list_data[position].relId)
                            ActivityUtils.startActivity(bundle, WaybillDetailActivity::class.java)
                        }
                        "CARGO_GOODS_REJECT",/**零担货盘被驳回**/
                        "CARGO_GOODS_RECEIVE",/**零担货盘被承运商接单**/
                        "CARGO_GOODS_PASS"/**零担货盘审核通过**/
                        -> {
                            val bundle = Bundle()
                            bundle.putLong("key_id", list_data[position].relId)
                            ActivityUtils.startActivity(bundle, FreightDetailActivity::class.java)
                        }
                        "ORDER_TRANSPORT_COMPLETE"/**整车订单完成通知**/
                        -> {
                            val bundle = Bundle()
                            bundle.putLong("key_id", list_data[position].relId)
                            ActivityUtils.startActivity(bundle, OrderDetailActivity::class.java)
                        }
                    }
                }
            })
            adapter = mAdapter
        }
        // The first page loads at once, and pull-to-refresh reloads page 1, which replaces the
        // list.
        getMessageList(1)
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener { getMessageList(1) }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            if (mAdapter.itemCount < sum) {
                // The next page number comes from how many items are already shown. For example,
                // with 40 items and a total of 55, this requests page 1 + 40 / 20 = 3.
                getMessageList(1 + mAdapter.itemCount / 20)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        }
    }

    /**
     * 获取消息列表
     */
    private fun getMessageList(page: Int) {
        val searchPage = Page()
        searchPage.pageNum = page
        // The callback gets null when there is no usable response. In that case the list and sum
        // stay as they were.
        HttpUtils.getMessageList(searchPage) {
            if (it != null) {
                sum = it.total
                if (it.list != null) {
                    // Page 1 clears the old items so a refresh replaces the list instead of
                    // appending duplicates.
                    if (page == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both indicators are stopped after every response, including null, so neither a
            // refresh nor a load-more spinner is left running whichever action started the call.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
    }
}
