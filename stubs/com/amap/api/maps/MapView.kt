// Stand-in for the AMap 3D map (served, but draws through native code that cannot load under Robolectric): the map view; its AMap places the markers as child views.
package com.amap.api.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.amap.api.maps.model.LatLng

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val map = AMap(this)

    /** Brings back the camera saved by onSaveInstanceState. */
    fun onCreate(savedInstanceState: Bundle?) {
        val camera = savedInstanceState?.getDoubleArray(KEY_CAMERA) ?: return
        map.moveCamera(CameraUpdate(LatLng(camera[0], camera[1]), camera[2].toFloat()))
    }

    /** Nothing runs between pauses: the map draws only when laid out. */
    fun onResume() {}

    fun onPause() {}

    fun onDestroy() = map.clear()

    fun onSaveInstanceState(outState: Bundle) {
        outState.putDoubleArray(KEY_CAMERA, doubleArrayOf(map.target.latitude, map.target.longitude, map.zoom.toDouble()))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        map.place()
    }

    private companion object {
        const val KEY_CAMERA = "com.amap.api.maps.camera"
    }
}
