/*
 * Returns the running app processes that the ActivityManager system service reports for the given
 * context.
 */
package com.selritec.cleaner.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    public static List getRunningProcesses(Context context) {
        ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return mgr.getRunningAppProcesses();
    }
}
