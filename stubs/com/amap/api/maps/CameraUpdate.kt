// Stand-in for the AMap 3D map (served, but draws through native code that cannot load under Robolectric): where the map is to look.
package com.amap.api.maps

import com.amap.api.maps.model.LatLng

class CameraUpdate internal constructor(internal val target: LatLng, internal val zoom: Float)
