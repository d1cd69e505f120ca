/*
 * Rescales the display density of the application and of an activity so that the screen width
 * equals 320 density-independent pixels, keeping the user's font-scale ratio. The first call saves
 * the original densities in static fields and registers a callback that refreshes the scaled
 * density when the font scale changes.
 */
package com.zalralio.easyshipmentcargo.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕适配
 */
public class ScreenUtil {
    private static float sNonCompatDensity;
    private static float sNonCompatScaledDensity;

    public static void setCustomDensity(Activity activity, final Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (sNonCompatDensity == 0) {
            sNonCompatDensity = appDisplayMetrics.density;
            sNonCompatScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if (null != configuration && configuration.fontScale > 0) {
                        sNonCompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }

                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        //以320为设计宽度计算密度
        float targetDensity = appDisplayMetrics.widthPixels / 320f;

        // Keeps the original scaledDensity-to-density ratio: with 3.3 over 3.0 and a 1080-pixel
        // width, this gives 3.375 × 1.1 = 3.7125.
        float targetScaledDensity = sNonCompatScaledDensity / sNonCompatDensity * targetDensity;
        // 160 dpi is the baseline for a density of 1, so 3.375 gives 540.
        int targetDpi = (int) (160 * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDpi;

        // The activity's metrics are set to the same values so that views inflated through the
        // activity use them.
        final DisplayMetrics activityDisplayMetric = activity.getResources().getDisplayMetrics();
        activityDisplayMetric.density = targetDensity;
        activityDisplayMetric.scaledDensity = targetScaledDensity;
        activityDisplayMetric.densityDpi = targetDpi;
    }
}
