package com.selritec.wfoj.clean.main;

import android.content.Context;

import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.cleaner.clean.promo.ads.bean.ScheduleBean;

public class SettingStatus {

    public static boolean isBoostChargeEnabled(Context context) {
        int i = getBoostChargeState(context);
        if (i != 0) {
            if (i == 1) {
                return true;
            }
            if (KeyguardHelper.isBoostChargeEnabled(context)) {
                return true;
            }
        }
        return false;
    }

    public static int getBoostChargeState(Context context) {
        String keyC = KeyguardHelper.getBoostChargeConfig(context);
        ScheduleBean bean = new ScheduleBean(keyC);
        return bean.startHour;
    }



    // --------------------------- 快捷方式 ---------------------------
    static boolean isShortcutEnabled(Context context) {
        int i = getShortcutState(context);
        if (i != 0) {
            return (i == 1 || KeyguardHelper.isShortcutAdded(context));
        }
        return false;
    }

    public static int getShortcutState(Context context) {
        String keyC = KeyguardHelper.getShortcutConfig(context);
        ScheduleBean bean = new ScheduleBean(keyC);
        return bean.startHour;
    }

    // --------------------------- 解锁 ---------------------------
    static boolean isUnlockEnabled(Context context) {
        int i = getUnlockState(context);
        if (i != 0) {
            return (i == 1 || KeyguardHelper.isUnlockCleanEnabled(context));
        }
        return false;
    }

    public static int getUnlockState(Context context) {
        String keyA = KeyguardHelper.getUnlockConfig(context);
        ScheduleBean bean = new ScheduleBean(keyA);
        return bean.startHour;
    }

    public static int getApkCleanState(Context context) {
        String keyB = KeyguardHelper.getApkCleanConfig(context);
        ScheduleBean bean = new ScheduleBean(keyB);
        return bean.startHour;
    }

    static boolean isApkCleanEnabled(Context context) {
        int i = getApkCleanState(context);
        if (i != 0) {
            return (i == 1 || KeyguardHelper.isApkCleanEnabled(context));
        }
        return false;
    }

    public static boolean isNotificationEnabled(Context context) {
        int i = getNotificationState(context);
        if (i != 0) {
            return (i == 1 || KeyguardHelper.isNotificationBarEnabled(context));
        }
        return false;
    }

    public static int getNotificationState(Context context) {
        String keyD = KeyguardHelper.getNotificationConfig(context);
        ScheduleBean bean = new ScheduleBean(keyD);
        return bean.startHour;
    }

    public static boolean isLaunchRecorded(Context context) {
        return KeyguardHelper.getLaunchRecordFlag(context) == 1;
    }

    // the finish screens always show their interstitial when the remote flag is 1
    public static boolean isForceAdEnabled(Context context) {
        return isLaunchRecorded(context);
    }

    // the notification bar is refreshed while it is enabled
    public static boolean isCleaningActive(Context context) {
        return isNotificationEnabled(context);
    }
}
