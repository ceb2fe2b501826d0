/*
 * Asks ActivityManager for one process's memory info and turns its total PSS, which comes in
 * kilobytes, into bytes; it returns 0 when no info comes back.
 */
package com.selritec.cleaner.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

/**
 * Memory used by a process.
 */
public final class ProcessMemoryUtil {

    /** Proportional set size of the process with this pid, in bytes. */
    public static long getProcessPss(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        if (infos == null || infos.length == 0 || infos[0] == null) {
            return 0;
        }
        // The multiplication is done in long to avoid int overflow: 3,000,000 KB becomes
        // 3,072,000,000 bytes, which is above Integer.MAX_VALUE.
        return infos[0].getTotalPss() * 1024L;
    }
}
