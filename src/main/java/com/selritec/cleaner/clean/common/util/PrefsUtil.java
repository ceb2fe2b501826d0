/*
 * Keeps a count and a timestamp in one private SharedPreferences file, whose file name and keys
 * come from StringDecoder. isExpired compares the stored timestamp with the current time.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selritec.wfoj.clean.StringDecoder;

import java.util.Date;

public class PrefsUtil {
    public static int getSavedCount(Context context) {
        return getPrefs(context).getInt(StringDecoder.decode(""), 0);
    }

    public static long getSavedTime(Context context) {
        return getPrefs(context).getLong(StringDecoder.decode(""), 0L);
    }

    public static SharedPreferences getPrefs(Context context) {
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        return context.getSharedPreferences(StringDecoder.decode(""), 0);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    // Expired when nothing was saved yet or at least three days have passed
    public static boolean isExpired(Context context) {
        // 259200000 ms is 3 × 24 × 3600 × 1000, three days. A saved time of 0, the default when
        // the key is absent, also counts as expired.
        return getSavedTime(context) == 0L || new Date().getTime() - getSavedTime(context) >= 259200000L;
    }

    public static void saveCount(Context context, int count) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(StringDecoder.decode(""), count);
        // commit writes synchronously before returning, so a read right after this sees the new
        // count.
        editor.commit();
    }
}
