// Stand-in for the AMap 3D map (served, but draws through native code that cannot load under Robolectric): makes camera moves.
package com.amap.api.maps

import com.amap.api.maps.model.LatLng

object CameraUpdateFactory {
    fun newLatLngZoom(target: LatLng, zoom: Float) = CameraUpdate(target, zoom)
}
