/*
 * Turns app protection on and off by pairing a stored preference with the lifecycle of
 * JuAppLockService. startLock and stopLock first write KEY_SERVICE_ENABLED, then start or stop the
 * service only when isServiceRunning reports it in the opposite state, so a repeated call sends no
 * extra start or stop request. The class is a lazily created singleton that holds no state of its
 * own.
 */
package com.selritec.wfoj.clean.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.selritec.cleaner.clean.common.util.AppUtils;

public class AppLockManager {
    private static AppLockManager mInstance;

    private AppLockManager() {
    }

    /**
     * Created on the first call and returned unchanged afterwards; synchronization makes
     * concurrent first calls share one instance.
     */
    public static synchronized AppLockManager getInstance() {
        if (mInstance == null) {
            synchronized (AppLockManager.class) {
                if (mInstance == null) {
                    mInstance = new AppLockManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Service 是否在运行
     */
    public boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 100 running services and matches on the fully qualified class name, so
        // callers pass Class.getName(); a service beyond the first 100 reads as not running.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动保护
     */
    public void startLock(Context context) {
        // The flag is written before the service check, so it is stored even when the service is
        // already up.
        AppUtils.putBooleanPref(context, AppLockKeys.KEY_SERVICE_ENABLED, true);
        if (!isServiceRunning(context, JuAppLockService.class.getName())) {
            //启动守护服务
            context.startService(new Intent(context, JuAppLockService.class));
        }
    }

    /**
     * 关闭保护
     */
    public void stopLock(Context context) {
        // Mirrors startLock: the flag goes off first, and a stop request is sent only if the
        // service is found running.
        AppUtils.putBooleanPref(context, AppLockKeys.KEY_SERVICE_ENABLED, false);
        if (isServiceRunning(context, JuAppLockService.class.getName())) {
            //停止守护服务
            context.stopService(new Intent(context, JuAppLockService.class));
        }
    }
}
