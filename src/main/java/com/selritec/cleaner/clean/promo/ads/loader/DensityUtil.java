/*
 * Converts between dp and px with the display density, rounding to the nearest pixel by adding 0.5
 * before the cast; toPx does exactly what dpToPx does.
 */
package com.selritec.cleaner.clean.promo.ads.loader;

import android.content.Context;

/**
 * dp and px conversions for the ad views.
 */
public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.625 is 26.25 + 0.5 = 26.75, and the cast gives 26.
        return (int) (dp * density + 0.5f);
    }

    public static int toPx(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int toDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 27 px at density 2.625 is about 10.29 + 0.5, which the cast turns into 10.
        return (int) (px / density + 0.5f);
    }
}
