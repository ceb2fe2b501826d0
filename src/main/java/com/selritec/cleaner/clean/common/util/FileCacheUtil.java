/*
 * Keeps per-date counters and path records in SharedPreferences files named after the date string,
 * and tests file names against a fixed set of suffixes. savePathRecord takes the next index from
 * incrementCounter, makes sure a directory for that date exists under
 * StoragePaths.PRIMARY_ROOT_PATH, and stores the path under the index as a string key in the same
 * date's preferences.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selritec.cleaner.clean.StringDecoder;

import java.io.File;

public final class FileCacheUtil {

    public static int incrementCounter(Context context, String dateKey) {
        // 4 is the value of Context.MODE_MULTI_PROCESS, ORed with private mode.
        SharedPreferences prefs = context.getSharedPreferences(dateKey, Context.MODE_PRIVATE | 4);
        int current = prefs.getInt(StringDecoder.decode(""), 0);
        prefs.edit().putInt(StringDecoder.decode(""), current + 1).commit();
        // Returns the value before the increment, so the first call for a date yields 0 and the
        // second yields 1.
        return current;
    }

    public static boolean isJunkFileName(String name) {
        // Lower-casing first makes the suffix test ignore case.
        String lower = name.toLowerCase();
        return lower.endsWith(StringDecoder.decode(""))
                || lower.endsWith(StringDecoder.decode(""))
                || lower.endsWith(StringDecoder.decode(""))
                || lower.endsWith(StringDecoder.decode(""));
    }

    public static boolean savePathRecord(Context ctx, String path) {
        File file = new File(path);

        String date = AppUtil.getCurrentDate();
        int idx = incrementCounter(ctx, date);
        String dir0 = StoragePaths.PRIMARY_ROOT_PATH + StringDecoder.decode("") + File.separator + date;
        String recordPath = dir0 + File.separator + StringDecoder.decode("") + idx;

        File dirFile = new File(dir0);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        SharedPreferences prefs = ctx.getSharedPreferences(date, Context.MODE_PRIVATE | 4);
        prefs.edit().putString(String.valueOf(idx), path).commit();
        // Returns true in every case.
        return true;
    }
}
