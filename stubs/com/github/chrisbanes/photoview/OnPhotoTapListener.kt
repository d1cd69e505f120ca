// Stand-in for PhotoView (not served by the registry): told where a photo was tapped, as fractions of its width and height.
package com.github.chrisbanes.photoview

import android.widget.ImageView

fun interface OnPhotoTapListener {
    fun onPhotoTap(view: ImageView, x: Float, y: Float)
}
