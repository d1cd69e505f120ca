/*
 * Shows the ship owners the user follows in a pull-to-refresh, load-more list, and lets the user
 * open a ship's detail or unfollow it. onResume and pull-to-refresh fetch page 1 with followed=1.
 * Load-more fetches a later page only while the adapter holds fewer items than the server's last
 * reported total, kept in sum. Both fetch replies and successful unfollows change list_data in
 * place, set a single-column or two-column layout, then notify the adapter.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.global.OnItemClickListener
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.adapter.ShipOwnerAdapter
import com.zalralio.easyshipmentcargo.model.RequestShipOwnerList
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.model.ShipOwnerListResponse
import com.zalralio.easyshipmentcargo.order.ShipInfoDetailActivity
import com.zalralio.easyshipmentsupervise.util.RxBus

class MyFollowedShipActivity : BaseActivity() {

    private lateinit var mAdapter: ShipOwnerAdapter
    /**
     * Starting at -1 keeps itemCount<sum false before any reply, so an early load-more just ends
     * its animation.
     */
    private var sum=-1
    /**
     * The adapter is built on this same list instance, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private var list_data = ArrayList<ShipOwnerListResponse.ShipOwnerInfo>()

    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_followed_ship)

        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) { finish() }
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_end)) { ActivityUtils.startActivity(SearchShipActivity::class.java) }
        mAdapter = ShipOwnerAdapter(true,this, list_data)
        mAdapter.setOnButtonClickListener(object:OnItemClickListener{
            override fun onItemClick(position: Int) {
                // The unfollow request is sent only after the user confirms; the negative button
                // only dismisses the dialog.
                AlertDialog.Builder(this@MyFollowedShipActivity)
                    .setTitle("确定取消关注吗？")
                    .setPositiveButton("确定"
                    ) { _, _ ->
                        unFollowShip(position)
                    }
                    .setNegativeButton("取消"
                    ) { _, _ ->
                    }
                    .create()
                    .show()
            }
        })
        mAdapter.setOnItemClickListener(object:OnItemClickListener{
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                // The clicked position indexes list_data directly, which holds because the adapter
                // was given this list.
                bundle.putLong("key_id",list_data[position].id)
                ActivityUtils.startActivity(bundle,ShipInfoDetailActivity::class.java)
            }

        })
        // Starts as a single column; the first reply with items switches it to a two-column grid.
        findViewById<RecyclerView>(R.id.list_ship).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list_ship).adapter=mAdapter
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getShipOwnerList(1)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (mAdapter.itemCount<sum){
                    // Page size is taken as 20: with 40 items loaded this asks for page 3, and
                    // with 45 items it still asks for page 3 (45/20+1). After an unfollow the
                    // server's pages shift back too, so this is the page with the first item not
                    // shown yet; the reply adds only the items not shown.
                    getShipOwnerList(mAdapter.itemCount/20+1)
                }else{
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume after onCreate and on every later return, so follows changed on
        // the search screen appear; page 1 clears old rows.
        getShipOwnerList(1)
    }

    private fun getShipOwnerList(page:Int) {
        val data = RequestShipOwnerList()
        data.pageNum=page
        data.followed=1

        // A null reply leaves list_data and sum unchanged, but both refresh animations are still
        // ended below.
        HttpUtils.getShipOwnerList(data){
            if (it!=null){
                sum=it.total
                if (it.list!=null){
                    // Only page 1 clears the list; later pages append the items not shown yet, so
                    // a refresh replaces the data rather than duplicating it.
                    if (page==1){
                        list_data.clear()
                    }
                    // Each incoming item is checked by id against every item already held, so an
                    // id already shown is dropped.
                    list_data.addAll(it.list.filter { n -> list_data.none { o -> o.id == n.id } })
                    // An empty list uses a single column; otherwise a two-column grid is used, so
                    // 3 items fill two rows.
                    if (list_data.isEmpty()){
                        findViewById<RecyclerView>(R.id.list_ship).layoutManager=LinearLayoutManager(this)
                    }else{
                        findViewById<RecyclerView>(R.id.list_ship).layoutManager=GridLayoutManager(this,2)
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both finish calls run on every reply, whichever gesture started the fetch.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
    }
    fun unFollowShip(position: Int) {
        // The loading state is turned off in the callback whatever the result.
        isLoading(true)
        // The same position is used in the callback to remove the row, so this relies on list_data
        // keeping its order until the reply arrives.
        HttpUtils.unFollowShip(RequestWithId(id = list_data[position].id)) {
            isLoading(false)
           // On success only the local row is removed; sum keeps its old value until the next
           // fetch reply replaces it.
           if (it){
               list_data.removeAt(position)
               if (list_data.isEmpty()){
                   findViewById<RecyclerView>(R.id.list_ship).layoutManager=LinearLayoutManager(this)
               }else{
                   findViewById<RecyclerView>(R.id.list_ship).layoutManager=GridLayoutManager(this,2)
               }
               mAdapter.notifyDataSetChanged()
           }
        }
    }
}
