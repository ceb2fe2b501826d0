/*
 * Gates Android error and warning logging behind one switch, so log calls can stay in place while
 * output is turned off.
 */
package com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics;

import android.util.Log;

public class DebugLog {

    /**
     * Returns false, so every log call below is skipped.
     */
    private static boolean isDebugEnabled(){
        return false;
    }

    public static void logError(String tag, String msg){
        if (isDebugEnabled()){
            Log.e(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg){
        if (isDebugEnabled()){
            Log.w(tag, msg);
        }
    }

    public static void logWarnAlt(String tag, String msg){
        if (isDebugEnabled()){
            Log.w(tag, msg);
        }
    }
}
