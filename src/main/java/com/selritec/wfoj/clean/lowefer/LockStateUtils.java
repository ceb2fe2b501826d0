package com.selritec.wfoj.clean.lowefer;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;

public class LockStateUtils {
    private static final String KEY_LOCK_STATE = StringDecoder.decode("");
    private static final String TAG = LockStateUtils.class.getSimpleName();
    /**
     * 查询锁屏状态
     *
     */
    public static boolean isLockSet(Context context) {
        // SDK版本小于16时，使用ContentResolver查询锁屏状态
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return isPatternLockEnabled(context);
        }

        // SDK版本不小于16时，同时使用KeyguardManager查询锁屏状态
        return isPatternLockEnabled(context) || isKeyguardSecure(context);
    }

    private static boolean isPatternLockEnabled(Context context) {
        ContentResolver lockPatternContentResolver = context
                .getContentResolver();
        int value = 0;
        try {
            value = Settings.Secure.getInt(lockPatternContentResolver,
                    "lock_pattern_autolock");
            return value == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
    private static boolean isKeyguardSecure(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.isKeyguardSecure();
        }
        return false;
    }
    public static void saveLockState(Context context) {
        boolean isLocked = isLockSet(context);
        boolean lastLockState = PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(KEY_LOCK_STATE, false);
        // 锁屏状态有变化时才保存
        if (lastLockState != isLocked) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(KEY_LOCK_STATE, isLocked).apply();
        }

        if (isLocked)
            KeyguardHelper.applyKeyguardLock(context, false);
        else
            KeyguardHelper.applyKeyguardLock(context, true);
    }
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return keyguardManager.isKeyguardLocked();
        } else {
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
    }
}
