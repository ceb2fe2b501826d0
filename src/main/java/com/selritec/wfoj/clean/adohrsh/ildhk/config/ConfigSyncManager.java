/*
 * Process-wide singleton that fetches and applies remote configuration. syncConfig does nothing
 * offline; otherwise it schedules a task that builds a device JSON with the stored key, posts it
 * to AppConfig.configUrl and passes the reply to DeviceInfoUploader.applyServerConfig. An
 * exception in any of those steps is printed and dropped.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.config;

import android.content.Context;

import com.selritec.wfoj.clean.adohrsh.elhdsfb.startup.AppConfig;
import com.selritec.cleaner.clean.common.util.SystemInfo;
import com.selritec.wfoj.clean.smanager.TaskScheduler;

public class ConfigSyncManager {
    private static ConfigSyncManager instance = null;
    private String key;
    private Context appContext;

    /**
     * Only the first call's context and key are kept. Later calls with a different key get the
     * existing instance unchanged.
     */
    public static synchronized ConfigSyncManager getInstance(Context context, String key) {
        if (instance == null) {
            instance = new ConfigSyncManager(context, key);
        }
        return instance;
    }

    private ConfigSyncManager(Context context, String key) {
        // The application context is stored so the static instance does not hold on to an
        // activity.
        this.appContext = context.getApplicationContext();
        this.key = key;
    }

    public void syncConfig() {
        if (SystemInfo.isNetworkConnected()) {
            TaskScheduler.getInstance().schedule(1, new Runnable() {
                @Override
                public void run() {
                    try {
                        String postData = DeviceInfoUploader.buildDeviceJson(appContext, key);
                        String response = DeviceInfoUploader.postJson(appContext, AppConfig.configUrl, postData);
                        DeviceInfoUploader.applyServerConfig(appContext, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        }
    }
}
