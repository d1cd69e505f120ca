/*
 * Shows offline contract images as a full-screen swipeable pager of zoomable PhotoViews. The
 * images come from a comma-separated string of URLs in the intent. initView splits that string
 * into picList before attaching the adapter, because the adapter reads picList for its page count
 * and for each URL. Tapping any photo closes the screen.
 */
package com.zalralio.easyshipmentcargo.land.waybill

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import kotlinx.android.synthetic.main.activity_offline_contract.*

class OfflineContractActivity : BaseActivity() {

    override var isDark = true

    companion object {
        const val KEY_PICS = "key_pics"
    }

    // Defaults to an empty string when the key is absent, but extras!! still throws if the intent
    // carries no extras.
    private val pics by lazy { intent.extras!!.getString(KEY_PICS, "") }

    // Must be assigned before the adapter is set, since getCount reads it at once.
    private lateinit var picList: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_contract)
        initView()
        initListener()
    }

    fun initView() {
        // For example, "a.jpg,b.jpg" gives two pages, and an empty string gives one page with an
        // empty URL.
        picList = pics.split(",")
        view_pager.adapter = SamplePagerAdapter()
        view_pager.setCurrentItem(0, false)
    }

    fun initListener() {
        toolbar.setOnBackClickListener { finish() }
    }

    inner class SamplePagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return picList.size
        }

        /**
         * The PhotoView itself is the page key returned here, which is why isViewFromObject
         * compares by identity and destroyItem casts it back to View.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = PhotoView(container.context)
            photoView.apply {
                // A tap anywhere on the photo ends the activity instead of toggling any UI.
                setOnPhotoTapListener { _, _, _ ->
                    finish()
                }
            }

            Glide.with(this@OfflineContractActivity)
                .load(picList[position])
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .into(photoView)
            container.addView(
                photoView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return photoView
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
