// Stand-in for the AMap 3D map (served, but draws through native code that cannot load under Robolectric): a marker's icon.
package com.amap.api.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(internal val bitmap: Bitmap)
