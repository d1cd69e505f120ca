/*
 * Full-screen image viewer. The intent supplies a list of image sources and a start index. The
 * pager shows one zoomable PhotoView per entry, loaded by Glide, and tapping a photo closes the
 * activity.
 */
package com.zalralio.easyshipmentcargo.global

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.github.chrisbanes.photoview.PhotoView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.util.HackyViewPager

class PhotoViewActivity : BaseActivity() {

    companion object {
        const val KEY_DATA = "key_data"
        const val KEY_POSITION = "key_position"
    }

    /**
     * Both extras come from the intent, and a missing list throws on first access.
     */
    private val data: List<String> by lazy { intent.extras!!.getStringArrayList(KEY_DATA)!! }

    private val position by lazy { intent.extras!!.getInt(KEY_POSITION, 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_view)

        val adapter = SamplePagerAdapter()
        findViewById<HackyViewPager>(R.id.view_pager).adapter = adapter

        // false jumps straight to the page without a scroll animation.
        findViewById<HackyViewPager>(R.id.view_pager).setCurrentItem(position, false)
    }

    override var isDark: Boolean = true

    inner class SamplePagerAdapter() : PagerAdapter() {

        override fun getCount(): Int {
            return data.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = PhotoView(container.context)
            photoView.setOnPhotoTapListener(OnPhotoTapListener { _, _, _ ->
                finish()
            })
            // Glide is bound to the activity, so its loads follow the activity's lifecycle.
            Glide.with(this@PhotoViewActivity).load(data[position]).into(photoView)
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Undoes the addView in instantiateItem, so pages the pager drops release their views.
            container.removeView(`object` as View)
        }

    }
}
