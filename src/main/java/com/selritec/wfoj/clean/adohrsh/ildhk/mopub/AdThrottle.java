/*
 * Keeps a last-shown time in private SharedPreferences: markShown stores the current time,
 * consumeExpired reports a gap of over 30 minutes and then stores 0, and isBlockedPlacement checks
 * a name against the AppUtils skip list. All methods are static synchronized, so they share the
 * class lock.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.mopub;

import android.content.Context;
import android.content.SharedPreferences;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.common.util.AppUtils;

public class AdThrottle {

    public static final String layoutName = StringDecoder.decode("");
    public static final String extrasKey = StringDecoder.decode("");
    public static final String titleKey = StringDecoder.decode("");
    public static final String bodyKey = StringDecoder.decode("");
    private static final String prefsName = StringDecoder.decode("");
    public static final String lastShownKey = StringDecoder.decode("");

    // 距上次记录超过 30 分钟时将记录清零并返回 true
    public static synchronized boolean consumeExpired(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long lastShown = prefs.getLong(lastShownKey, -1);
        // With nothing stored, the default -1 makes the gap exceed 1,800,000 ms, so the first call
        // returns true; since 0 is then stored, later calls keep returning true until markShown
        // writes a real time.
        if (System.currentTimeMillis() - lastShown > 30 * 60 * 1000) {
            prefs.edit().putLong(lastShownKey, 0).commit();
            return true;
        }
        return false;
    }

    public static synchronized boolean isBlockedPlacement(Context context, String placementName) {
        String list = AppUtils.getSkippedPlacements(context);
        // Matching is by substring, so a name contained in a longer entry also counts; a null list
        // blocks nothing.
        return list != null && list.contains(placementName);
    }

    public static synchronized void markShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit().putLong(lastShownKey, System.currentTimeMillis()).commit();
    }
}
