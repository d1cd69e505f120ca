// Stand-in for the AMap 3D map (served, but draws through native code that cannot load under Robolectric): what a marker is made from.
package com.amap.api.maps.model

class MarkerOptions {
    internal var position = LatLng(0.0, 0.0)
    internal var title: String? = null
    internal var snippet: String? = null
    internal var icon: BitmapDescriptor? = null

    fun position(position: LatLng) = apply { this.position = position }

    fun title(title: String) = apply { this.title = title }

    fun snippet(snippet: String) = apply { this.snippet = snippet }

    fun icon(icon: BitmapDescriptor) = apply { this.icon = icon }
}
