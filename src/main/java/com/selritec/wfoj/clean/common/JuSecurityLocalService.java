package com.selritec.wfoj.clean.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.bodg.bean.DefaultPackageProvider;
import com.selritec.wfoj.clean.common.event.Blank;
import com.selritec.wfoj.clean.common.event.Marker;
import com.selritec.wfoj.clean.common.event.Placeholder;
import com.selritec.wfoj.clean.common.event.Stub;
import com.selritec.cleaner.clean.common.util.ConfigCache;
import com.selritec.cleaner.clean.common.util.SystemUtil;
import com.selritec.wfoj.clean.juwef.junk.BatteryLevelMonitor;
import com.selritec.wfoj.clean.juwef.junk.DatabaseLoader;
import com.selritec.wfoj.clean.juwef.junk.JunkCleaner;
import com.selritec.wfoj.clean.juwef.junk.JunkWhitelistManager;
import com.selritec.wfoj.clean.main.JuApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JuSecurityLocalService extends Service {
    public static BatteryLevelMonitor batteryMonitor;
    public JunkCleaner junkCleaner;
    public volatile boolean cacheReady;
    public Set<String> scannedPackages;
    public Map packageLabels;
    private JuApplication app;
    private DefaultPackageProvider packageProvider;
    private JunkWhitelistManager whitelistManager;
    public DatabaseLoader databaseLoader;
    private PackageInstallOrRemovedReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new PackageInstallOrRemovedReceiver();
        receiver.service = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addDataScheme(StringDecoder.decode(""));
        registerReceiver(receiver, filter);
        app = (JuApplication) getApplication();
        app.setServiceRunning(true);

        //Initialize caching
        scannedPackages = new CopyOnWriteArraySet<>();
        cacheReady = false;
        new Thread(new CacheLoadRunnable()).start();

        //Initialize components
        new Thread(new ComponentInitRunnable()).start();

        new Thread(new ProtectionInitRunnable()).start();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        SharedPreferences prefs = app.getGlobalSettingPreference();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(StringDecoder.decode(""), false).apply();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.courgar_shield_icon_trans)
                .setTicker(StringDecoder.decode("")).
                        setWhen(System.currentTimeMillis())
                .setContentTitle(StringDecoder.decode(""))
                .setContentText(StringDecoder.decode("")).
                        setAutoCancel(true);
        Notification notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }
        app = (JuApplication) getApplication();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        if (this.packageProvider != null) {
            this.packageProvider.unregister();
        }
        if (this.whitelistManager != null) {
            this.whitelistManager.unregister();
        }
    }

    public Set<String> getScannedPackages() {
        return this.whitelistManager.queryWhitelistSet();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Stub stub) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Placeholder placeholder) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Blank placeholder) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Marker event) {
    }

    public boolean isReady() {
        return cacheReady;
    }

    public boolean isScannerReady() {
        return (databaseLoader != null) && (databaseLoader.isLoaded());
    }

    public Set getPackages() {
        return loadPackages();
    }

    public Set loadPackages() {
        List<String> packages = whitelistManager.queryRawColumnValues();
        long lastScanTime = (((JuApplication) getApplication()).getLastScanTime());
        if ((lastScanTime == 0L) && (scannedPackages != null)) {
            scannedPackages.clear();
        }
        for (String s : packages) {
            scannedPackages.add(s);
        }
        return scannedPackages;
    }

    public ConfigCache getScanInfo() {
        return this.databaseLoader.getHelper();
    }

    public Map getPackageLabels() {
        return this.packageLabels;
    }

    private class ProtectionInitRunnable implements Runnable {
        public final void run() {
            JuSecurityLocalService.this.databaseLoader = DatabaseLoader.getInstance(JuSecurityLocalService.this);
        }
    }

    private class ComponentInitRunnable implements Runnable {
        public final void run() {
            /*
             Whitelist manager initialization
              */
            JuSecurityLocalService.this.whitelistManager = JunkWhitelistManager.getInstance(JuSecurityLocalService.this);
            JuSecurityLocalService.this.whitelistManager.register();

            /*
             Junk cleaner initialization
             */
            JuSecurityLocalService.this.junkCleaner = JunkCleaner.getInstance(JuSecurityLocalService.this);

            /*
             Battery monitor initialization
              */
            batteryMonitor = BatteryLevelMonitor.getInstance(JuSecurityLocalService.this);

            /*
             Package provider initialization
              */
            JuSecurityLocalService.this.packageProvider = DefaultPackageProvider.getInstance(JuSecurityLocalService.this);
            JuSecurityLocalService.this.packageProvider.register();


        }
    }

    private class CacheLoadRunnable implements Runnable {
        public final void run() {
            JuSecurityLocalService.this.cacheReady = false;
            SystemUtil systemUtil = new SystemUtil(JuSecurityLocalService.this);
            JuSecurityLocalService.this.packageLabels = Collections.synchronizedMap(systemUtil.getInstalledAppLabels());
            JuSecurityLocalService.this.cacheReady = true;
        }
    }
}
