/*
 * Shows orders as markers on an AMap map view, lets the user search them by keyword, and fills a
 * bottom card when a marker is tapped. Orders load only after both location permissions are
 * granted. Each record is stored in mapData under its list index as text, and the same text is set
 * as its marker's snippet, so onMarkerClick can find the record again. The card's buttons change
 * the follow state through HttpUtils, or open detail, ship info and trail screens with the
 * record's ids. The activity's lifecycle callbacks are passed on to the map view.
 */
package com.zalralio.easyshipmentcargo.order

import android.Manifest
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.blankj.utilcode.util.ActivityUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.MapOrderInfo
import com.zalralio.easyshipmentcargo.model.MapOrderInfoRequest
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_map_model_order.*
import kotlinx.android.synthetic.main.map_window.view.*

class MapModelOrderActivity : BaseActivity() {
    // Assigned only after permissions are granted; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var aMap: AMap
    private var dark = true
    // Keys are the index strings "0", "1", … written by getMapOrderList and read by onMarkerClick.
    val mapData = mutableMapOf<String, MapOrderInfo>()

    override var isDark: Boolean
        get() = dark
        set(isDark) {
            dark = isDark
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_model_order)
        // The map view must get onCreate with the saved state before map.map is read.
        map.onCreate(savedInstanceState)

        RxBus.clicks(cv_back) {
            finish()
        }

        // The subscriber receives one boolean, true only if both permissions are granted; on false
        // nothing is loaded and the search button is never bound.
        RxPermissions(this).request(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
            .subscribe {
                if (it) {
                    aMap = map.map
                    // An empty keyword loads the unfiltered list.
                    getMapOrderList("")

                    RxBus.clicks(tv_search) {
                        val str = et_search.text.toString().trim()
                        getMapOrderList(str)
                    }
                }
            }
    }

    // Turns on the location layer with its dot hidden and the built-in location button off.
    private fun locate() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(1)
        myLocationStyle.showMyLocation(false)

        aMap.myLocationStyle = myLocationStyle
        aMap.uiSettings.isMyLocationButtonEnabled = false
        aMap.isMyLocationEnabled = true
    }

    private fun getMapOrderList(keywords: String) {
        // Removes the previous search's markers before requesting, so the map shows only the new
        // results.
        aMap.clear()
        val requestParam = MapOrderInfoRequest()
        requestParam.name = keywords

        HttpUtils.getMapOrderList(requestParam) {
            // A null result leaves the map cleared and the card as it was; an empty list shows a
            // toast and hides the card.
            if (it != null) {
                if (it.isEmpty()) {
                    toast("没有符合条件的船名")
                    card.visibility = View.GONE
                } else {
                    // The camera centres on the first record; for example, three results get
                    // snippets "0", "1" and "2", and the camera moves to record 0 at zoom 10.
                    val position = LatLng(it[0].lat, it[0].lon)

                    for (index in it.indices) {
                        // the marker's snippet holds the index used as key into mapData
                        mapData[index.toString()] = it[index]
                        aMap.addMarker(
                            MarkerOptions().position(
                                LatLng(
                                    it[index].lat,
                                    it[index].lon
                                )
                            ).title(it[index].name).snippet(index.toString()).icon(
                                BitmapDescriptorFactory.fromBitmap(
                                    BitmapFactory.decodeResource(resources, R.mipmap.zb)
                                )
                            )
                        )
                    }

                    // Set again on each non-empty search, replacing the previous adapter and
                    // listener.
                    aMap.setInfoWindowAdapter(InfoWindow())
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 10F))
                    aMap.setOnMarkerClickListener { mark -> onMarkerClick(mark) }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    private fun onMarkerClick(marker: Marker): Boolean {
        // A marker whose snippet is not a key in mapData leaves the card unchanged.
        val info = mapData[marker.snippet]
        if (info != null) {
            card.visibility = View.VISIBLE

            tv_name.text = info.name
            // A null port name shows as "--"; the address parts are joined with no separator.
            tv_start.text =
                "${info.startPortName ?: "--"} ${info.consignorProvince}${info.consignorCity}${info.consignorArea}${info.consignorAddress}"
            tv_end.text =
                "${info.endPortName ?: "--"} ${info.consigneeProvince}${info.consigneeCity}${info.consigneeArea}${info.consigneeAddress}"
            tv_goods.text = "${info.goodsName} ${info.goodsWeight}吨"

            if (info.isFollowed == 1){
                iv_like.setImageResource(R.mipmap.ax)
                tv_like.text = "取消关注"
            }else{
                iv_like.setImageResource(R.mipmap.ax1)
                tv_like.text = "立即关注"
            }
            // Each marker tap binds these buttons to the record that was tapped.
            RxBus.clicks(ll_like) {
                if (info.isFollowed == 1){
                    AlertDialog.Builder(this)
                        .setTitle("确定取消关注吗？")
                        .setPositiveButton("确定") { _, _ ->
                            HttpUtils.unFollowShip(RequestWithId(info.shipId)){
                                if (it){
                                    // The local flag and the icon change only when the server
                                    // reports success, so the next tap opens the opposite dialog.
                                    info.isFollowed = 0
                                    iv_like.setImageResource(R.mipmap.ax1)
                                    tv_like.text = "立即关注"
                                }
                            }
                        }
                        .setNegativeButton("取消") { _, _ -> }
                        .create().show()
                }else{
                    AlertDialog.Builder(this)
                        .setTitle("确定关注TA吗？")
                        .setPositiveButton("确定") { _, _ ->
                            HttpUtils.followShip(RequestWithId(info.shipId)){
                                if (it){
                                    info.isFollowed = 1
                                    iv_like.setImageResource(R.mipmap.ax)
                                    tv_like.text = "取消关注"
                                }
                            }
                        }
                        .setNegativeButton("取消") { _, _ -> }
                        .create().show()
                }
            }

            RxBus.clicks(ll_detail) {
                // Every target screen reads "key_id"; order detail and trail get the order id, and
                // ship info gets shipId.
                ActivityUtils.startActivity(Bundle().also {
                    it.putLong("key_id", info.id)
                }, OrderDetailActivity::class.java)
            }

            RxBus.clicks(ll_info) {
                ActivityUtils.startActivity(Bundle().also {
                    it.putLong("key_id", info.shipId)
                }, ShipInfoDetailActivity::class.java)
            }

            RxBus.clicks(ll_trail) {
                ActivityUtils.startActivity(Bundle().also {
                    it.putLong("key_id", info.id)
                    it.putString("key_name", info.name)
                }, ShipTrailActivity::class.java)
            }
        }


        // Returning false lets the map also run its default marker handling, which shows the info
        // window built by InfoWindow.
        return false
    }

    // Because getInfoWindow returns a full view, the map uses that view as the whole window, and
    // getInfoContents returning null is not used.
    inner class InfoWindow : AMap.InfoWindowAdapter {
        override fun getInfoContents(marker: Marker): View? {
            return null
        }

        override fun getInfoWindow(marker: Marker): View {
            // The view is inflated with no parent and shows only the marker title set in
            // getMapOrderList.
            val view = LayoutInflater.from(this@MapModelOrderActivity).inflate(R.layout.map_window, null)
            view.tv_title.text = marker.title
            return view
        }
    }

}
