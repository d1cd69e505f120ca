// Stand-in for the AMap 3D map (served, but draws through native code that cannot load under Robolectric): a marker on the map.
package com.amap.api.maps.model

class Marker internal constructor(options: MarkerOptions) {
    val position = options.position
    val title = options.title
    val snippet = options.snippet
    internal val icon = options.icon
}
