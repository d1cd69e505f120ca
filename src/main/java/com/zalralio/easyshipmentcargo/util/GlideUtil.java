/*
 * Shows a cover image from a URL in an image view, cropped to fill it; frame(50000) makes Glide
 * take the frame 50,000 microseconds in when the URL points to a video.
 */
package com.zalralio.easyshipmentcargo.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {
    public static void loadCover(ImageView mIvSubThumb, String url, Context context) {
        mIvSubThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context)
                .setDefaultRequestOptions(
                        new RequestOptions().frame(50000)
                                .centerCrop())
                .load(url)
                .into(mIvSubThumb);
    }
}
