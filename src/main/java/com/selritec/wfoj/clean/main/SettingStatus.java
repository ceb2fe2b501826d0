/*
 * Decides whether each optional feature is in effect. A KeyguardHelper config string is parsed by
 * ScheduleBean into a mode: mode 0 yields false, mode 1 yields true, and any other mode defers to
 * the matching KeyguardHelper flag. MainActivity offers a feature in its dialog when its mode is
 * 2.
 */
package com.selritec.wfoj.clean.main;

import android.content.Context;

import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.cleaner.clean.promo.ads.bean.ScheduleBean;

public class SettingStatus {

    /**
     * For example, mode 0 returns false even if KeyguardHelper has boost charge on, mode 1 returns
     * true even if it is off, and mode 2 returns KeyguardHelper's flag.
     */
    public static boolean isBoostChargeEnabled(Context context) {
        int state = getBoostChargeState(context);
        if (state != 0) {
            if (state == 1) {
                return true;
            }
            if (KeyguardHelper.isBoostChargeEnabled(context)) {
                return true;
            }
        }
        return false;
    }

    public static int getBoostChargeState(Context context) {
        // The config is parsed again on every call. Nothing is cached here, so each check sees the
        // config KeyguardHelper returns at that moment.
        String config = KeyguardHelper.getBoostChargeConfig(context);
        ScheduleBean bean = new ScheduleBean(config);
        return bean.mode;
    }



    // --------------------------- 快捷方式 ---------------------------
    static boolean isShortcutEnabled(Context context) {
        int state = getShortcutState(context);
        if (state != 0) {
            // Mode 1 short-circuits, so the KeyguardHelper flag is read only for other non-zero
            // modes.
            return (state == 1 || KeyguardHelper.isShortcutAdded(context));
        }
        return false;
    }

    public static int getShortcutState(Context context) {
        String config = KeyguardHelper.getShortcutConfig(context);
        ScheduleBean bean = new ScheduleBean(config);
        return bean.mode;
    }

    // --------------------------- 解锁 ---------------------------
    static boolean isUnlockEnabled(Context context) {
        int state = getUnlockState(context);
        if (state != 0) {
            return (state == 1 || KeyguardHelper.isUnlockCleanEnabled(context));
        }
        return false;
    }

    public static int getUnlockState(Context context) {
        String config = KeyguardHelper.getUnlockConfig(context);
        ScheduleBean bean = new ScheduleBean(config);
        return bean.mode;
    }

    public static int getApkCleanState(Context context) {
        String config = KeyguardHelper.getApkCleanConfig(context);
        ScheduleBean bean = new ScheduleBean(config);
        return bean.mode;
    }

    static boolean isApkCleanEnabled(Context context) {
        int state = getApkCleanState(context);
        if (state != 0) {
            return (state == 1 || KeyguardHelper.isApkCleanEnabled(context));
        }
        return false;
    }

    public static boolean isNotificationEnabled(Context context) {
        int state = getNotificationState(context);
        if (state != 0) {
            return (state == 1 || KeyguardHelper.isNotificationBarEnabled(context));
        }
        return false;
    }

    public static int getNotificationState(Context context) {
        String config = KeyguardHelper.getNotificationConfig(context);
        ScheduleBean bean = new ScheduleBean(config);
        return bean.mode;
    }

    public static boolean isLaunchRecorded(Context context) {
        // True only when the launch-record flag is exactly 1. Any other value gives false.
        return KeyguardHelper.getLaunchRecordFlag(context) == 1;
    }

    // the finish screens always show their interstitial when the remote flag is 1
    public static boolean isForceAdEnabled(Context context) {
        // Same result as isLaunchRecorded.
        return isLaunchRecorded(context);
    }

    // the notification bar is refreshed while it is enabled
    public static boolean isCleaningActive(Context context) {
        // Same result as isNotificationEnabled, so mode 0 gives false whatever the KeyguardHelper
        // flag says.
        return isNotificationEnabled(context);
    }
}
