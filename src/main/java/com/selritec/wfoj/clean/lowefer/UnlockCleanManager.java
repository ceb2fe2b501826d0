package com.selritec.wfoj.clean.lowefer;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.promo.ads.bean.ScheduleBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.config.TimeSlotReporter;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.common.IntentKeys;
import com.selritec.wfoj.clean.common.JuPowerBoostService;

import java.util.ArrayList;
import java.util.List;

/**
 * 解锁清理
 */

public class UnlockCleanManager {
    private static UnlockCleanManager instance = null;
    private JuPowerBoostService service;
    private boolean enabled = true;
    private boolean registered = false;
    private final BroadcastReceiver receiver = new ActionReceiver(this);
    private List<String> launcherPackages;

    private UnlockCleanManager(final JuPowerBoostService service) {
        this.service = service;
        this.enabled = true;
        this.registered = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction("");
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(IntentKeys.ACTION_UNLOCK_CLEAN_CHECK);
        filter.setPriority(Integer.MAX_VALUE);
        this.service.registerReceiver(this.receiver, filter);
        this.launcherPackages = loadLauncherPackages();
    }

    public static UnlockCleanManager getInstance(final JuPowerBoostService service) {
        if (UnlockCleanManager.instance != null) {
            return UnlockCleanManager.instance;
        }
        return UnlockCleanManager.instance = new UnlockCleanManager(service);
    }

    public void release() {
        UnlockCleanManager.instance = null;
        try {
            this.service.unregisterReceiver(this.receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class ActionReceiver extends BroadcastReceiver {
        final UnlockCleanManager outer;

        ActionReceiver(UnlockCleanManager outer) {
            this.outer = outer;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String keyAction = intent.getAction();
            if (StringDecoder.decode("").equals(keyAction)) {
                if (KeyguardHelper.isKeyguardEnabled(context)) {
                    return;
                }

                boolean useKg = KeyguardHelper.isBoostChargeEnabled(context);
                String scheduleConfig = KeyguardHelper.getScreenEventSchedule(context);
                final ScheduleBean scheduleBean = new ScheduleBean(scheduleConfig);
                if (scheduleBean.mode == 0) {
                    return;
                }
                if (scheduleBean.mode == 1) {
                    if (!AppUtils.isNetworkAvailable(context)) {
                        return;
                    }
                    if (scheduleBean.startHour == scheduleBean.endHour) {
                        return;
                    }
                    TimeSlotReporter.getInstance(context).reportTimeSlot();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int hour = TimeSlotReporter.getInstance(context).currentTimeSlot();
                            if (scheduleBean.endHour >= scheduleBean.startHour) {
                                if (hour >= scheduleBean.startHour && hour <= scheduleBean.endHour) {
                                    KeyguardFloatingWindow.show(context);
                                }
                            } else {
                                if ((hour >= scheduleBean.startHour && hour <= 24) || (hour >= 0 && hour <= scheduleBean.endHour)) {
                                    KeyguardFloatingWindow.show(context);
                                }
                            }

                        }
                    }, 500);
                } else {
                    if (!useKg) {
                        return;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                /** 锁屏悬浮窗 */
                                KeyguardFloatingWindow.show(context);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 500);
                }
            } else if (StringDecoder.decode("").equals(keyAction)) {
                boolean useKg = KeyguardHelper.isBoostChargeEnabled(context);
                String scheduleConfig = KeyguardHelper.getScreenEventSchedule(context);
                final ScheduleBean scheduleBean = new ScheduleBean(scheduleConfig);
                if (KeyguardHelper.isKeyguardEnabled(context)) {
                    return;
                }
                //判断是否在桌面

                launcherPackages = loadLauncherPackages();
                if (!isLauncherForeground()) {
                    return;
                }
                if (scheduleBean.mode == 0) {
                    return;
                }

                if (scheduleBean.mode == 1) {
                    if (!AppUtils.isNetworkAvailable(context)) {
                        return;
                    }
                    if (scheduleBean.startHour == scheduleBean.endHour) {
                        return;
                    }
                    TimeSlotReporter.getInstance(context).reportTimeSlot();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int hour = TimeSlotReporter.getInstance(context).currentTimeSlot();
                            if (scheduleBean.endHour >= scheduleBean.startHour) {
                                if (hour >= scheduleBean.startHour && hour <= scheduleBean.endHour) {
                                    KeyguardFloatingWindow.show(context);
                                }
                            } else {
                                if ((hour >= scheduleBean.startHour && hour <= 24) || (hour >= 0 && hour <= scheduleBean.endHour)) {
                                    KeyguardFloatingWindow.show(context);
                                }
                            }

                        }
                    }, 500);
                } else {
                    if (!useKg) {
                        return;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                /** 锁屏悬浮窗 */
                                KeyguardFloatingWindow.show(context);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 500);
                }
            } else if (!StringDecoder.decode("").equals(keyAction)) {
                if (keyAction.equals(StringDecoder.decode(""))) {
                    this.outer.enabled = intent.getBooleanExtra(StringDecoder.decode(""), false);
                    if (!this.outer.enabled) {
                        this.outer.service.sendBroadcast(new Intent(StringDecoder.decode("")));
                    }
                } else if (keyAction.equals(StringDecoder.decode(""))) {
                    this.outer.enabled = intent.getBooleanExtra(StringDecoder.decode(""), false);
                    if (!this.outer.enabled) {
                        this.outer.service.sendBroadcast(new Intent(StringDecoder.decode("")));
                    }
                } else if (keyAction.equals(StringDecoder.decode(""))) {
                    this.outer.enabled = intent.getBooleanExtra(StringDecoder.decode(""), false);
                    if (!this.outer.enabled) {
                        this.outer.service.sendBroadcast(new Intent(StringDecoder.decode("")));
                    }
                } else if (keyAction.equals(StringDecoder.decode(""))) {
                    this.outer.enabled = (intent.getIntExtra(StringDecoder.decode(""), 0) == 0);
                    if (!this.outer.enabled) {
                        this.outer.service.sendBroadcast(new Intent(StringDecoder.decode("")));
                    }
                } else if (keyAction.equals("")||keyAction.equals(IntentKeys.ACTION_UNLOCK_CLEAN_CHECK)) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    if (!this.outer.enabled) {
                        return;
                    }

                    long scanIntervalMillis = KeyguardHelper.getScanIntervalMillis(context);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(StringDecoder.decode(""), System.currentTimeMillis()).apply();
                    if (System.currentTimeMillis() - scanIntervalMillis < KeyguardHelper.getScanIntervalSeconds(context) * 1000) {
                        return;
                    }
                    long lastCleanTime = KeyguardHelper.getLastTime(context);
                    if (System.currentTimeMillis() - lastCleanTime < 10 * 1000) {
                        return;
                    }
                    scheduleClean(context);
                }
            }
        }
    }
    private void scheduleClean(final Context context) {
        final boolean cleanEnabled = KeyguardHelper.isUnlockCleanEnabled(context);
        String scheduleConfig = KeyguardHelper.getUnlockCleanSchedule(context);
        final ScheduleBean scheduleBean = new ScheduleBean(scheduleConfig);
        if (scheduleBean.mode == 0) {
            return;
        }
        if (scheduleBean.mode == 1) {
            if (!AppUtils.isNetworkAvailable(context)) {
                return;
            }
            final int start = scheduleBean.startHour;
            final int end = scheduleBean.endHour;
            if (start == end) {
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int hour = TimeSlotReporter.getInstance(context).currentTimeSlot();
                    if (isRecentlyCleaned(context)) {
                        return;
                    }
                    if (end >= start) {
                        if (hour >= start && hour <= end) {
                            startClean(context);
                        }
                    } else {
                        if ((hour >= start && hour <= 24) || (hour >= 0 && hour <= end)) {
                            startClean(context);
                        }
                    }

                }
            }, 2000);
        } else {
            if (!cleanEnabled) {
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRecentlyCleaned(context)) {
                        return;
                    }
                    try {
                        startClean(context);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 2000);
        }

    }

    private void startClean(Context context) {
        int interval = KeyguardHelper.getTipDisplaySeconds(context);
        if (interval < 1) {
            Intent intent = new Intent(context, JuUnLockCleanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else
            UnlockTipWindow.getInstance(context, interval * 1000).show();
    }

    private boolean isRecentlyCleaned(Context context) {
        if (KeyguardFloatingWindow.showing)
            return true;
        long lastCleanTime = KeyguardHelper.getLastTime(context);
        boolean shouldCleanLimited = (System.currentTimeMillis() - lastCleanTime < 10 * 1000);

        if (shouldCleanLimited) {
            return true;
        }
        return false;
    }

    /**
     * 加载launcher包名
     */
    private List<String> loadLauncherPackages() {
        List<String> result = new ArrayList<String>();
        final PackageManager pm = service.getPackageManager();
        // 通过查询，获得所有ResolveInfo对象.
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addCategory(StringDecoder.decode(""));
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfos) {
            result.add(ri.activityInfo.packageName);
        }
        return result;
    }

    public boolean isLauncherForeground() {

        if (service == null)
            return false;
        ActivityManager am = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // the process and task lists hold only this app's own since Android 5: the last app used is in front
            UsageStatsManager usm = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            List<UsageStats> usageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 10 * 1000, now);
            if (usageStats == null || usageStats.size() == 0) {
                return false;
            }
            UsageStats top = usageStats.get(0);
            for (UsageStats stats : usageStats) {
                if (stats.getLastTimeUsed() > top.getLastTimeUsed()) {
                    top = stats;
                }
            }
            String packageName = top.getPackageName();
            if (!launcherPackages.contains(packageName)) {
                return false;
            }
            return true;
        }
        am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.size() == 0)
            return false;
        String packageName = runningTaskInfos.get(0).topActivity
                .getPackageName();
        if (!launcherPackages.contains(packageName))
            return false;
        return true;
    }
}
