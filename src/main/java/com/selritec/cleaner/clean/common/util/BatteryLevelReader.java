/*
 * Computes the battery percentage from the latest ACTION_BATTERY_CHANGED broadcast by scaling
 * level against scale, and returns 0 when no such broadcast is available.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the current battery level in percent from the sticky battery broadcast.
 */
public final class BatteryLevelReader {

    public static int readBatteryLevel(Context context) {
        // Registering a null receiver for a sticky broadcast only returns its latest Intent and
        // leaves nothing registered, so there is nothing to unregister.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return 0;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer math truncates: level 45 with scale 50 gives 45*100/50 = 90. A missing scale
        // defaults to 100, which returns level unchanged, and a scale of 0 or below returns the
        // raw level.
        return scale > 0 ? level * 100 / scale : level;
    }
}
