/*
 * Runs the app's startup sequence: it stores the application context in AppConfig.appContext,
 * configures the MobclickAgent analytics client, initializes EventReporter, and sets MoPub to
 * truncated location awareness with precision 4. Everything after that runs only when the current
 * process name equals the package name, ignoring case, so secondary processes skip location setup
 * and job scheduling. In the main process, configureLocation checks the stored location info and
 * starts a config sync. On API 21 and above, PlutoJobService is also scheduled.
 */
package com.selritec.wfoj.clean.adohrsh.elhdsfb.startup;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.selritec.wfoj.clean.PlutoJobService;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.EventReporter;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.config.ConfigSyncManager;
import com.selritec.wfoj.clean.adohrsh.ildhk.config.RemoteDataFetcher;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles application initialization logic
 */
public class AppInitializer {

    /**
     * Initializes the application with required configurations
     * @param context Application context
     */
    public static void initialize(Context context) {
        // The application context is stored rather than the passed context, so the static field
        // does not keep a shorter-lived component alive. This must come first because the next two
        // calls read AppConfig.appContext.
        AppConfig.appContext = context.getApplicationContext();

        // Configure analytics
        configureAnalytics(AppConfig.appContext);

        // Initialize event reporter
        EventReporter.init(AppConfig.appContext);

        // Set location awareness and precision
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);

        // Check if running in main process
        String currentProcessName = AppUtils.getProcessName(context);
        String mainProcessName = AppUtils.getPackageName();

        // A null process name counts as not the main process, and the null check keeps
        // equalsIgnoreCase from being called on null.
        if (currentProcessName != null && currentProcessName.equalsIgnoreCase(mainProcessName)) {
            // Configure location-related features
            configureLocation(context);

            // Schedule job service for Android 5.0+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The version guard keeps schedule from being called below Lollipop (API 21).
                PlutoJobService.schedule(context);
            }
        }
    }

    /**
     * Configures analytics settings
     */
    private static void configureAnalytics(Context context) {
        // Sets the normal scenario type, turns debug mode off, enables encryption and turns off
        // automatic activity duration tracking.
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Configures location-related features
     */
    private static void configureLocation(Context context) {
        LocationInfoBean locationInfoBean = new LocationInfoBean(context);
        String locationInfo = locationInfoBean.getLocationInfo();

        // With no stored location info, RemoteDataFetcher fetches and saves data first, and then
        // the sync runs; otherwise only the sync runs. Both branches pass the simple class name of
        // the application object as the second argument to ConfigSyncManager.getInstance.
        if (TextUtils.isEmpty(locationInfo)) {
            RemoteDataFetcher.getInstance(context)
                    .fetchAndSave();
            ConfigSyncManager.getInstance(context,
                            context.getApplicationContext().getClass().getSimpleName())
                    .syncConfig();
        } else {
            ConfigSyncManager.getInstance(context,
                            context.getApplicationContext().getClass().getSimpleName())
                    .syncConfig();
        }
    }
}
