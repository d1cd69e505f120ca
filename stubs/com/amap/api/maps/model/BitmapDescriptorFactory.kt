// Stand-in for the AMap 3D map (served, but draws through native code that cannot load under Robolectric): makes marker icons.
package com.amap.api.maps.model

import android.graphics.Bitmap

object BitmapDescriptorFactory {
    fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(bitmap)
}
