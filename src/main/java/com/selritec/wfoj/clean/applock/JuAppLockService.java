package com.selritec.wfoj.clean.applock;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.selritec.wfoj.clean.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class JuAppLockService extends Service {

    private BroadcastReceiver screenReceiver;

    private String foregroundPackage;
    private String topPackage;
    private AppLockDao appLockDao = null;
    private List<String> lockedPackages = null;
    private ContentObserver lockObserver;
    private Timer timer;
    private TimerTask timerTask;
    private Intent verifyIntent;

    // 解锁的包集合，可以理解成白名单
    private List<String> unlockedPackages = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        lockObserver = new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange) {
                lockedPackages = appLockDao.getLockedApps();
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                lockedPackages = appLockDao.getLockedApps();
            }
        };

        Uri uri = Uri.parse(StringDecoder.decode("") + AppLockDao.class.getName());
        getContentResolver().registerContentObserver(uri, true, lockObserver);

        screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppLockKeys.ACTION_APP_UNLOCKED.equals(intent.getAction())) {
                    String packageName = intent.getStringExtra(AppLockKeys.KEY_PACKAGE_NAME);
                    unlockedPackages.add(packageName);
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    startPolling();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    unlockedPackages.clear();

                    stopPolling();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(AppLockKeys.ACTION_APP_UNLOCKED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        // 只接受持有本应用签名权限的发送者（系统的亮屏/灭屏广播不受影响）
        registerReceiver(screenReceiver, filter, AppLockKeys.PERMISSION_UNLOCK, null);

        appLockDao = new AppLockDao(getBaseContext());
        lockedPackages = appLockDao.getLockedApps();

        startPolling();
    }

    private void startPolling() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        foregroundPackage = JuAppLockService.getTopPackage(getBaseContext());
                    } else {
                        updateTopPackage();
                        foregroundPackage = topPackage;
                    }

                    if (lockedPackages.contains(foregroundPackage)) {
                        if (unlockedPackages.contains(foregroundPackage)) {
                            // 是白名单，不用处理
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                        } else {
                            // 不是白名单，需要弹出密码验证对话框
                            verifyIntent = new Intent(getBaseContext(), JuAppPswVerifyActivity.class);
                            verifyIntent.putExtra(AppLockKeys.KEY_PACKAGE_NAME, foregroundPackage);
                            verifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(verifyIntent);
                        }
                    }
                }
            };

            timer = new Timer();
            timer.schedule(timerTask, 500L, 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPolling() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTopPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android5.0
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long ts = System.currentTimeMillis();
            List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, ts - 10 * 1000, ts);

            if (queryUsageStats != null) {
                SortedMap<Long, UsageStats> sortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : queryUsageStats) {
                    sortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }

                if (!sortedMap.isEmpty()) {
                    topPackage = sortedMap.get(sortedMap.lastKey()).getPackageName();
                }
            }
        }
    }

    public static String getTopPackage(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo task = appTask.get(0);
        return task.topActivity.getPackageName();
    }

    @Override
    public void onDestroy() {
        String tag = StringDecoder.decode("");
        String msg = StringDecoder.decode("") + Math.random();
        Log.i(tag, msg);

        stopPolling();
        unregisterReceiver(screenReceiver);

        getContentResolver().unregisterContentObserver(lockObserver);
    }
}
