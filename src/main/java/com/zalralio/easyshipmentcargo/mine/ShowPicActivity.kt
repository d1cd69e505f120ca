/*
 * Shows a full-screen, swipeable gallery of images whose addresses arrive as one comma-separated
 * string under KEY_DATA. onCreate splits that string into picLists. The inner adapter then builds
 * one zoomable PhotoView per page, loads it with Glide, and tapping any photo closes the activity.
 */
package com.zalralio.easyshipmentcargo.mine

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity

class ShowPicActivity : BaseActivity() {

    /**
     * Read on first use in onCreate. The extras and the KEY_DATA value must both be present, or
     * the !! throws.
     */
    private val data: String by lazy {
        intent.extras!!.getString(KEY_DATA)!!
    }
    var picLists: MutableList<String> = arrayListOf()
    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_pic)

        // For example, "a.jpg,b.jpg" gives two pages, while an empty string still yields one empty
        // entry.
        picLists = data.split(",") as MutableList<String>

        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = SamplePagerAdapter()
    }
    companion object {
        const val KEY_DATA = "key_data"
    }

    inner class SamplePagerAdapter : PagerAdapter() {
        override fun getCount(): Int = picLists.size
        /**
         * The page view itself is the key object that instantiateItem returns.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView =
                PhotoView(container.context).apply { setOnPhotoTapListener { _, _, _ -> finish() } }
            Glide.with(this@ShowPicActivity).load(picLists[position]).into(photoView)
            // Both sizes are MATCH_PARENT, so every page fills the pager.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
