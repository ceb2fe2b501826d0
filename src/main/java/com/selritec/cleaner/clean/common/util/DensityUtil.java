/*
 * Converts dp to pixels with the platform's TypedValue rules; the float result is truncated toward
 * zero, not rounded.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtil {

    public static int dpToPx(int dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
