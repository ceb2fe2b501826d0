/*
 * Small string helpers: an emptiness test against null, the empty string and one decoded constant,
 * a size formatter that hands off to SystemUtil, and pass-throughs for device information and a
 * default string.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;
import android.os.Build;

import com.selritec.cleaner.clean.StringDecoder;

public class StringUtil {

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.equals("") || text.equals(StringDecoder.decode(""));
    }

    public static String formatSize(Context context, long size) {
        if (Build.MANUFACTURER.equals(StringDecoder.decode(""))) {
            // On devices whose manufacturer equals the decoded constant, the size is scaled by
            // 1.073742 and truncated to a long before formatting; for example, 1000 becomes 1073.
            size = (long) (size * 1.073742);
            return SystemUtil.formatSize(context, size);
        }
        return SystemUtil.formatSize(context, size);
    }

    public static String getDeviceInfo() {
        return AppUtils.getFullPrefix();
    }

    public static String getDefaultString() {
        return StringDecoder.decode("");
    }
}
