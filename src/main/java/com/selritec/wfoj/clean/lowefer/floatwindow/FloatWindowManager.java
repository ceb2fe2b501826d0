/*
 * Lazy singleton that reports whether the app may draw overlays and, if not, opens the system page
 * where the user can grant it.
 */
package com.selritec.wfoj.clean.lowefer.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限
 */

public class FloatWindowManager {
    private static FloatWindowManager instance;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public boolean canShowFloatWindow(Context context) {
        // Before Android M the overlay permission is granted at install time, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public void checkPermission(Activity activity) {
        if (canShowFloatWindow(activity)) {
            return;
        }
        // The package URI opens the settings page for this app directly. The result is not
        // awaited, so callers must check again when the user returns.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
