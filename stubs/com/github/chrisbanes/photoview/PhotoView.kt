// Stand-in for PhotoView (not served by the registry): an ImageView showing the whole photo that reports taps on it.
package com.github.chrisbanes.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    private var tapX = 0.5f
    private var tapY = 0.5f

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setOnPhotoTapListener(listener: OnPhotoTapListener) {
        setOnClickListener { listener.onPhotoTap(this, tapX, tapY) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width > 0 && height > 0) {
            // These are fractions of the whole view here. PhotoView measures against the drawn
            // image, and does not report taps outside it.
            tapX = event.x / width
            tapY = event.y / height
        }
        return super.onTouchEvent(event)
    }
}
