// Stand-in for the AMap 3D map (served, but draws through native code that cannot load under Robolectric): how the user's own location is shown (this stand-in has no location to show).
package com.amap.api.maps.model

class MyLocationStyle {
    internal var type = 0
    internal var show = true

    fun myLocationType(type: Int) = apply { this.type = type }

    fun showMyLocation(show: Boolean) = apply { this.show = show }
}
