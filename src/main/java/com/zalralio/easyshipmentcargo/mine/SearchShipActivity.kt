/*
 * Searches ship owners by name and lets the user follow them from the results. The search button
 * and pull-to-refresh ask getShipOwnerList for page 1, which takes the query from the search box
 * and replaces the rows. Load-more asks for later pages while fewer rows are shown than the
 * server's total. A confirmed follow calls followShip, which removes that row on success, and
 * tapping a row opens its detail screen by id. list_data is the list handed to the adapter, so
 * each change to it is followed by notifyDataSetChanged.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.mine.adapter.ShipOwnerAdapter
import com.zalralio.easyshipmentcargo.model.RequestShipOwnerList
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.model.ShipOwnerListResponse
import com.zalralio.easyshipmentcargo.order.ShipInfoDetailActivity
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_search_ship.*

class SearchShipActivity : BaseActivity() {

    override var isDark: Boolean = true

    private var list_data= mutableListOf<ShipOwnerListResponse.ShipOwnerInfo>()

    // Total rows from the last reply. At -1 no reply has come yet, so itemCount<sum fails and
    // load-more only stops its spinner.
    private var sum=-1

    // The query of the rows shown: later pages keep it while the search text is edited.
    private var query=""

    private lateinit var mAdapter:ShipOwnerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_ship)

        RxBus.clicks(iv_back){
            finish()
        }

        // Both listeners get a position and use it as an index into list_data, the same list
        // handed to this adapter.
        mAdapter= ShipOwnerAdapter(false,this,list_data).apply {
            setOnButtonClickListener(object : com.zalralio.easyshipmentcargo.global.OnItemClickListener{
                override fun onItemClick(position: Int) {
                   AlertDialog.Builder(this@SearchShipActivity)
                            .setTitle("确定关注TA吗？")
                            .setPositiveButton("确定") { _, _ ->
                                followShip(position)
                            }.setNegativeButton("取消") { _, _ ->

                            }.create().show()
                }
            })
                setOnItemClickListener(object : com.zalralio.easyshipmentcargo.global.OnItemClickListener{
                    override fun onItemClick(position: Int) {
                        ActivityUtils.startActivity(Bundle().apply {
                            // The detail screen gets only the owner's id, under key_id.
                            putLong("key_id",list_data[position].id)
                        }, ShipInfoDetailActivity::class.java)
                    }
                })
        }

        list_ship.layoutManager= LinearLayoutManager(this)
        list_ship.adapter=mAdapter

        refresh.setOnRefreshListener {
            getShipOwnerList(1)
        }

        refresh.setOnLoadMoreListener {
            if (mAdapter.itemCount<sum){
                // This assumes pages of 20 rows: with 40 rows shown, page 3 is requested. After a
                // follow removes a row the server's pages shift back too, so this is the page with
                // the first row not shown yet; the reply adds only the rows not shown.
                getShipOwnerList(mAdapter.itemCount/20+1)
            }else{
                refresh.finishLoadMore()
            }
        }

        RxBus.clicks(tv_end){
            getShipOwnerList(1)
        }

    }

    private fun getShipOwnerList(page:Int) {

        // Only page 1 reads the search box; later pages reuse query.
        if (page==1) query=et_search.text.toString().trim()

        // With an empty query no request is sent and the rows already shown stay. Both spinners
        // must still be stopped, or they keep running.
        if (query.isEmpty()){
            refresh.finishRefresh()
            refresh.finishLoadMore()
            return
        }

        HttpUtils.getShipOwnerList(RequestShipOwnerList().apply {
            pageNum = page
            followed = 0
            nameLike = query
        }){
            // A null reply leaves the rows and sum unchanged, but the spinners below still stop.
            if (it!=null){
                sum=it.total

                it.list?.let{
                    // Page 1 replaces the list; later pages append the rows not shown yet.
                    if (page==1){
                        list_data.clear()
                    }
                    list_data.addAll(it.filter { n -> list_data.none { o -> o.id == n.id } })

                    // The layout is chosen again on every reply: one column when there are no
                    // rows, a two-column grid otherwise.
                    if (list_data.isEmpty()){
                        list_ship.layoutManager= LinearLayoutManager(this)
                    }else{
                        list_ship.layoutManager= GridLayoutManager(this,2)
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }

            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }

    fun followShip(position: Int) {
        isLoading(true)
        // position is the one captured when the dialog opened, and the reply removes that same
        // index.
        HttpUtils.followShip(RequestWithId(list_data[position].id)){
            isLoading(false)
            if (it){
                toast("关注成功")
                // sum keeps the old total, so load-more may still ask for more rows after this
                // removal.
                list_data.removeAt(position)
                if (list_data.isEmpty()){
                    list_ship.layoutManager= LinearLayoutManager(this)
                }else{
                    list_ship.layoutManager= GridLayoutManager(this,2)
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
