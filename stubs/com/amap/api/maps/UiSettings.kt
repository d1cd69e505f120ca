// Stand-in for the AMap 3D map (served, but draws through native code that cannot load under Robolectric): the map's own controls.
package com.amap.api.maps

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = false
}
