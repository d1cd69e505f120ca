// Stand-in for the AMap 3D map (served, but draws through native code that cannot load under Robolectric): a point on the map.
package com.amap.api.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
