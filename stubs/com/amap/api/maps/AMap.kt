// Stand-in for the AMap 3D map (served, but draws through native code that cannot load under Robolectric): the map of a MapView. It draws no tiles: each marker is a view placed by its position around the camera's
// target (Web Mercator at the camera's zoom), a tap on it goes to the marker click listener and then opens its info window.
package com.amap.api.maps

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

class AMap internal constructor(private val mapView: MapView) {
    private val markerViews = LinkedHashMap<Marker, View>()
    private var infoWindowAdapter: InfoWindowAdapter? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var infoMarker: Marker? = null
    private var infoWindow: View? = null
    internal var target = LatLng(0.0, 0.0)
    internal var zoom = 3f

    /** The markers on the map, in the order they were added. */
    val markers: List<Marker> get() = markerViews.keys.toList()

    var myLocationStyle = MyLocationStyle()
    val uiSettings = UiSettings()
    var isMyLocationEnabled = false

    fun clear() {
        closeInfoWindow()
        markerViews.values.forEach(mapView::removeView)
        markerViews.clear()
    }

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options)
        val view = ImageView(mapView.context).apply {
            val icon = marker.icon
            if (icon != null) setImageBitmap(icon.bitmap) else setImageResource(android.R.drawable.ic_menu_mylocation)
            contentDescription = marker.title
            setOnClickListener { click(marker) }
        }
        markerViews[marker] = view
        mapView.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return marker
    }

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter) {
        infoWindowAdapter = adapter
    }

    fun moveCamera(update: CameraUpdate) {
        target = update.target
        zoom = update.zoom
        mapView.requestLayout()
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener) {
        markerClickListener = listener
    }

    private fun click(marker: Marker) {
        if (markerClickListener?.onMarkerClick(marker) == true) return
        closeInfoWindow()
        val adapter = infoWindowAdapter
        val window = adapter?.getInfoWindow(marker) ?: adapter?.getInfoContents(marker)
            ?: TextView(mapView.context).apply { text = marker.title }
        infoMarker = marker
        infoWindow = window
        mapView.addView(window, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun closeInfoWindow() {
        infoWindow?.let(mapView::removeView)
        infoWindow = null
        infoMarker = null
    }

    /** Puts each marker's bottom centre on its point, and the info window above its marker. */
    internal fun place() {
        val centre = project(target)
        markerViews.forEach { (marker, view) ->
            val point = project(marker.position)
            view.translationX = point[0] - centre[0] + mapView.width / 2f - view.width / 2f
            view.translationY = point[1] - centre[1] + mapView.height / 2f - view.height
        }
        val window = infoWindow ?: return
        val anchor = markerViews[infoMarker] ?: return
        window.translationX = anchor.translationX + anchor.width / 2f - window.width / 2f
        window.translationY = anchor.translationY - window.height
    }

    private fun project(point: LatLng): FloatArray {
        val size = 256 * 2.0.pow(zoom.toDouble())
        val s = sin(point.latitude * PI / 180)
        val x = (point.longitude + 180) / 360 * size
        val y = (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * size
        return floatArrayOf(x.toFloat(), y.toFloat())
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?

        fun getInfoContents(marker: Marker): View?
    }

    fun interface OnMarkerClickListener {
        /** True when the click is handled, so no info window opens. */
        fun onMarkerClick(marker: Marker): Boolean
    }
}
