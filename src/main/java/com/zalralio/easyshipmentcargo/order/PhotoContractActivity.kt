/*
 * Displays contract page images in a swipeable pager and can let the user sign the contract. The
 * id, sign flag and URL list are read lazily from intent extras. The URLs feed the inner pager
 * adapter and are also joined into one string for the signing request. Signing starts from a
 * dialog callback and goes through HttpUtils.signUpContract, whose boolean result either closes
 * the screen with a success toast or keeps it open with a failure toast.
 */
package com.zalralio.easyshipmentcargo.order

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.zalralio.base.app.manager.CacheManager
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.global.BaseActivity
import com.zalralio.easyshipmentcargo.http.HttpUtils
import com.zalralio.easyshipmentcargo.model.RequestSignContract
import com.zalralio.easyshipmentcargo.util.DialogFactory
import com.zalralio.easyshipmentcargo.util.HackyViewPager
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_photo_contract.*

class PhotoContractActivity : BaseActivity() {

    companion object {
        const val KEY_ID = "key_id"
        const val KEY_SIGN = "key_sign"
        const val KEY_URL = "key_url"
    }

    private val id: Long by lazy {
        intent.extras!!.getLong(KEY_ID)
    }

    private val sign: Boolean by lazy {
        intent.extras!!.getBoolean(KEY_SIGN, false)
    }

    // May be null, in which case onCreate leaves the pager without an adapter.
    private val urls: List<String>? by lazy {
        intent.extras!!.getStringArrayList(KEY_URL)
    }

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_contract)
        iv_back.setOnClickListener {
            finish()
        }
        urls?.let {
            view_pager.adapter = SamplePagerAdapter(it)
        }
        // The sign button appears only when KEY_SIGN was true, and that flag defaults to false.
        btn_sign.visibility = if (sign) View.VISIBLE else View.GONE
        btn_sign.setOnClickListener {
            // The callback passed to this dialog helper is what calls signUpContract.
            DialogFactory.inputSendMessage(CacheManager.phone, this) {
                signUpContract()
            }
        }
    }

    inner class SamplePagerAdapter(var data: List<String>) : PagerAdapter() {
        override fun getCount(): Int {
            return data.size
        }

        /**
         * Each page is a new zoomable PhotoView loaded by Glide, which is tied to this activity;
         * the view itself serves as the page key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = PhotoView(container.context)
            Glide.with(this@PhotoContractActivity).load(data[position]).into(photoView)
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Compares by identity because instantiateItem returns the view as its key object.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    /**
     * 签章
     */
    fun signUpContract() {
        isLoading(true)
        // Joins the URLs with commas and no trailing separator, so ["a", "b", "c"] becomes
        // "a,b,c"; urls must be non-null at this point.
        val builder = StringBuilder()
        urls!!.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                builder.append(iterator.next())
                if (iterator.hasNext()) {
                    builder.append(",")
                }
            }
        }
        HttpUtils.signUpContract(RequestSignContract(id, builder.toString())) {
            // Loading is cleared before the branch, so it ends on both success and failure.
            isLoading(false)
            if (it) {
                toast("签章成功")
                finish()
            } else {
                toast("签章失败")
            }
        }
    }
}
