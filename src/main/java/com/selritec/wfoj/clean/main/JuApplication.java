/*
 * Holds app-wide state for the whole process and sets up analytics and helper libraries when the
 * process starts. MultiDex is installed in attachBaseContext; onCreate then publishes the instance
 * through static fields, resets static scan state and starts the Umeng, Facebook and Google
 * Analytics SDKs. Other components read and write shared data here: the installed-app file map,
 * the observed apk set, the last scan paths and time, and the service and database-loading flags.
 * Two static methods post Counter and CloseFloatWindowEvent objects on the default EventBus. The
 * Google Analytics tracker is built lazily under a lock and reused by setScreenName.
 */
package com.selritec.wfoj.clean.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.startup.AppInitializer;
import com.selritec.wfoj.clean.common.bean.SettingsBean;
import com.selritec.wfoj.clean.common.event.Counter;
import com.selritec.wfoj.clean.common.event.CloseFloatWindowEvent;
import com.selritec.cleaner.clean.common.util.AppContextHolder;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.common.util.ConfigHolder;
import com.selritec.cleaner.clean.common.util.FileEntry;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class JuApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate, so getInstance returns null for any code that runs before the
     * Application is created.
     */
    public static JuApplication instance;
    /**
     * Decoded once, when the class is loaded.
     */
    public static final String UNINSTALL_RESIDUAL_CACHE = StringDecoder.decode("");
    private Map<String, List<FileEntry>> installAppMap;
    private HashSet observerApkList;
    private Set lastScanPathList;
    public static Application context;
    private boolean serviceRunning;
    public static int scanProgress;
    public static int scanTotal;
    public static String currentScanPath;
    public static boolean initialized;
    private boolean dbLoadingFinished;
    private Tracker defaultTracker;
    /**
     * Both counters start at zero and change only through their setters.
     */
    private long fakeDataJcClean = 0L;
    private long fakeDataPbClean = 0L;
    private long lastScanTime;
    public static ArrayList<SettingsBean> boostApkList;
    /**
     * Private with no setter, so getJunkClearInterval always returns 3000.
     */
    private long junkClearInterval = 3000L;
    public static int serviceFlag = 0;

    public long getFake_data_jc_clean() {
        return fakeDataJcClean;
    }

    public void setFake_data_jc_clean(long fake_data_jc_clean) {
        this.fakeDataJcClean = fake_data_jc_clean;
    }

    public long getFake_data_pb_clean() {
        return fakeDataPbClean;
    }

    public void setFake_data_pb_clean(long fake_data_pb_clean) {
        this.fakeDataPbClean = fake_data_pb_clean;
    }

    public long getLastScanTime() {
        return this.lastScanTime;
    }

    public void setInstallAppMap(Map<String, List<FileEntry>> apps) {
        this.installAppMap = apps;
    }

    public void setJunks(List junks) {}

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate and the SDK calls run.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigHolder.initKey();
        // Set early so that the helper calls below can reach the application through getInstance
        // or getContext.
        instance = this;
        context = this;
        // Reset on every onCreate, so a scan in a new process starts from an uninitialised state
        // with no boost list.
        initialized = false;
        boostApkList = null;
        // initAnalytics passes the static context to Umeng, so it has to run after context is
        // assigned above.
        initAnalytics();
        AppContextHolder.init(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AppInitializer.initialize(this);
        // Builds the tracker now, so later getDefaultTracker calls only return the cached object.
        getDefaultTracker();
        KeyguardHelper.setKeyguardEnabled(context, false);
        AppUtils.cacheAppLabels(context);
        // Initialise the stored time if none is set yet
        if (KeyguardHelper.getAutoCleanTime(context) == 0) {
            // Written only while the stored value is 0, so the time of the first launch is kept on
            // later launches.
            KeyguardHelper.setAutoCleanTime(context, System.currentTimeMillis());
        }
    }

    private void initAnalytics() {
        try {
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.setDebugMode(false);
            MobclickAgent.enableEncrypt(true);
            MobclickAgent.openActivityDurationTrack(false);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    public static JuApplication getInstance() {
        return instance;
    }

    public Map<String, List<FileEntry>> getInstallAppMap() {
        return this.installAppMap;
    }

    public HashSet getObserverApkList() {
        // Created lazily on first use without a lock, so two threads calling at the same moment
        // could each create a set.
        if (this.observerApkList == null) {
            this.observerApkList = new HashSet();
        }

        return this.observerApkList;
    }

    public void setLastScanPathList(Set list) {
        this.lastScanPathList = list;
    }

    public Set getLastScanPathList() {
        return this.lastScanPathList;
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException.
     */
    public long getAppInstallTime() {
        long appInstallTime = 0L;

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appInstallTime;
    }

    public SharedPreferences getGlobalSettingPreference() {
        // MODE_PRIVATE keeps the file readable only by this app's user ID.
        return this.getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Wraps count in a Counter and posts it to every subscriber registered for Counter on the
     * default EventBus.
     */
    public static void startFloatWindow(int count) {
        Counter counter = new Counter();
        counter.setCount(count);
        EventBus.getDefault().post(counter);
    }

    public static void closeFloatWindow() {
        EventBus.getDefault().post(new CloseFloatWindowEvent());
    }

    public void setServiceRunning(boolean running) {
        this.serviceRunning = running;
    }

    public void setDBLoadingFinished(boolean dbLoadingFinished) {
        this.dbLoadingFinished = dbLoadingFinished;
    }

    public boolean isDBLoadingFinished() {
        return this.dbLoadingFinished;
    }

    /**
     * Synchronized so that concurrent first calls share one tracker. The dispatch period is in
     * seconds, so stored hits are sent in batches every 30 minutes.
     */
    synchronized public Tracker getDefaultTracker() {
        if (this.defaultTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this.getApplicationContext());
            analytics.setLocalDispatchPeriod(1800);
            this.defaultTracker = analytics.newTracker("");
            this.defaultTracker.enableAdvertisingIdCollection(true);
            this.defaultTracker.enableAutoActivityTracking(true);
            this.defaultTracker.enableExceptionReporting(true);
        }

        return this.defaultTracker;
    }

    synchronized public void setScreenName(String screenName) {
        Tracker tracker = this.getDefaultTracker();
        if (null != tracker) {
            tracker.setScreenName(screenName);
            // Each call sends one screen-view hit tagged with the given name.
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }

    public long getJunkClearInterval() {
        return this.junkClearInterval;
    }

    public void setLastScanTime(long scanTime) {
        this.lastScanTime = scanTime;
    }
}
