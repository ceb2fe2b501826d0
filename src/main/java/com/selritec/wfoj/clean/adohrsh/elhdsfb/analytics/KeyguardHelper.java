/*
 * Wraps one private SharedPreferences file in typed getters and setters. Every call looks the file
 * up again and writes with apply, so later reads see a write at once while the disk write happens
 * in the background. The file holds two groups: values the app sets itself (flags, timestamps,
 * shortcut state) and config_ values written only by applyConfig from the server's JSON, whose
 * getters fall back to built-in defaults until a value arrives. applyConfig picks each value's
 * stored type from its key, so a getter has to read with that same type, or SharedPreferences
 * throws ClassCastException.
 */
package com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selritec.wfoj.clean.common.JuQuickCleanActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The app's settings store: the user's feature flags, the remote config strings
 * (ScheduleBean strings: mode 0 off, 1 on, 2 offered to the user) and the
 * timestamps and intervals the screens and receivers throttle on.
 */
public class KeyguardHelper {

    /**
     * Every key below lives in this one file; renaming it would lose every stored value.
     */
    private static final String PREFS_NAME = "keyguard_helper";

    private static final String KEY_KEYGUARD_ENABLED = "keyguard_enabled";
    private static final String KEY_KEYGUARD_LOCK = "keyguard_lock";
    private static final String KEY_AUTO_CLEAN_TIME = "auto_clean_time";
    private static final String KEY_BOOST_CHARGE = "boost_charge";
    private static final String KEY_UNLOCK_CLEAN = "unlock_clean";
    private static final String KEY_APK_CLEAN = "apk_clean";
    private static final String KEY_SHORTCUT_ADDED = "shortcut_added";
    private static final String KEY_NOTIFICATION_BAR = "notification_bar";
    private static final String KEY_LOCK_STATE_ACTIVE = "lock_state_active";
    private static final String KEY_LAST_TIME = "last_clean_time";
    private static final String KEY_SCAN_TIME = "scan_time";
    private static final String KEY_CHARGE_CLOSE_TIME = "charge_close_time";
    private static final String KEY_WIFI_SHOW_TIME = "wifi_show_time";

    private static final String CONFIG_BOOST_CHARGE = "config_boost_charge";
    private static final String CONFIG_SHORTCUT = "config_shortcut";
    private static final String CONFIG_UNLOCK = "config_unlock";
    private static final String CONFIG_APK_CLEAN = "config_apk_clean";
    private static final String CONFIG_NOTIFICATION = "config_notification";
    private static final String CONFIG_SCREEN_EVENT = "config_screen_event";
    private static final String CONFIG_UNLOCK_CLEAN = "config_unlock_clean";
    private static final String CONFIG_LAUNCH_RECORD = "config_launch_record";
    private static final String CONFIG_AD_CACHE = "config_ad_cache";
    private static final String CONFIG_WEATHER = "config_weather";
    private static final String CONFIG_FB_FALLBACK = "config_fb_fallback";
    private static final String CONFIG_AD_EXPIRE_SECONDS = "config_ad_expire_seconds";
    /**
     * CONFIG_CLICK_AREA and CONFIG_TIMED_VALUE are prefixes; the full key appends a number, as in
     * config_click_area_3.
     */
    private static final String CONFIG_CLICK_AREA = "config_click_area_";
    private static final String CONFIG_TIMED_VALUE = "config_timed_value_";
    private static final String CONFIG_TIP_SECONDS = "config_tip_seconds";
    private static final String CONFIG_SCAN_SECONDS = "config_scan_seconds";
    private static final String CONFIG_CHARGE_SCREEN = "config_charge_screen";
    private static final String CONFIG_CHARGE_AD = "config_charge_ad";
    private static final String CONFIG_CHARGE_SECONDS = "config_charge_seconds";
    private static final String CONFIG_WIFI_SCREEN = "config_wifi_screen";
    private static final String CONFIG_WIFI_AD = "config_wifi_ad";
    private static final String CONFIG_WIFI_SECONDS = "config_wifi_seconds";

    /**
     * These lists decide the stored type in applyConfig; moving a key between them requires
     * changing its getter's type to match.
     */
    private static final List<String> STRING_CONFIGS = Arrays.asList(CONFIG_BOOST_CHARGE, CONFIG_SHORTCUT,
            CONFIG_UNLOCK, CONFIG_APK_CLEAN, CONFIG_NOTIFICATION, CONFIG_SCREEN_EVENT, CONFIG_UNLOCK_CLEAN);
    private static final List<String> BOOLEAN_CONFIGS = Arrays.asList(CONFIG_WEATHER, CONFIG_CHARGE_SCREEN,
            CONFIG_CHARGE_AD, CONFIG_WIFI_SCREEN, CONFIG_WIFI_AD);

    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * Eight in-memory counters, reset whenever the process dies and not stored in the preferences.
     */
    private static final int[] counters = new int[8];

    /**
     * The platform caches one SharedPreferences instance per name, so looking it up on every
     * access is cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static String getString(Context context, String key) {
        // A missing string reads as empty, never as null.
        return prefs(context).getString(key, "");
    }

    // --------------------------- keyguard ---------------------------
    public static void setKeyguardEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_KEYGUARD_ENABLED, enabled);
    }

    public static boolean isKeyguardEnabled(Context context) {
        return getBoolean(context, KEY_KEYGUARD_ENABLED, false);
    }

    public static void applyKeyguardLock(Context context, boolean value) {
        putBoolean(context, KEY_KEYGUARD_LOCK, value);
    }

    public static boolean isLockStateActive(Context context) {
        return getBoolean(context, KEY_LOCK_STATE_ACTIVE, false);
    }

    // --------------------------- first run ---------------------------
    public static long getAutoCleanTime(Context context) {
        // 0 means no time has been stored yet.
        return getLong(context, KEY_AUTO_CLEAN_TIME, 0);
    }

    public static void setAutoCleanTime(Context context, long time) {
        putLong(context, KEY_AUTO_CLEAN_TIME, time);
    }

    // --------------------------- user feature flags ---------------------------
    public static void setBoostChargeEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_BOOST_CHARGE, enabled);
    }

    public static boolean isBoostChargeEnabled(Context context) {
        return getBoolean(context, KEY_BOOST_CHARGE, false);
    }

    public static void setUnlockCleanEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_UNLOCK_CLEAN, enabled);
    }

    public static boolean isUnlockCleanEnabled(Context context) {
        return getBoolean(context, KEY_UNLOCK_CLEAN, false);
    }

    public static void setApkCleanEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_APK_CLEAN, enabled);
    }

    public static boolean isApkCleanEnabled(Context context) {
        return getBoolean(context, KEY_APK_CLEAN, false);
    }

    public static boolean isShortcutAdded(Context context) {
        return getBoolean(context, KEY_SHORTCUT_ADDED, false);
    }

    public static void setNotificationBarEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_NOTIFICATION_BAR, enabled);
    }

    public static boolean isNotificationBarEnabled(Context context) {
        return getBoolean(context, KEY_NOTIFICATION_BAR, false);
    }

    // --------------------------- home-screen shortcut ---------------------------
    private static Intent shortcutIntent(Context context, String action) {
        // The shortcut opens JuQuickCleanActivity with ACTION_MAIN.
        Intent launchIntent = new Intent(context, JuQuickCleanActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        Intent intent = new Intent(action);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        // The shortcut is labelled with the app's own label from its ApplicationInfo.
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        // Asks launchers that honour this extra not to add a second icon.
        intent.putExtra("duplicate", false);
        return intent;
    }

    public static void ensureShortcut(Context context) {
        // The flag is set right after the broadcast, with no reply from the launcher, so the
        // install request goes out once; a launcher that ignored it is not asked again.
        if (isShortcutAdded(context)) {
            return;
        }
        context.sendBroadcast(shortcutIntent(context, ACTION_INSTALL_SHORTCUT));
        putBoolean(context, KEY_SHORTCUT_ADDED, true);
    }

    public static void sendShortcutRemovalIfEnabled(Context context) {
        // Removes only what the flag says was added; clearing the flag lets ensureShortcut send
        // the install again.
        if (!isShortcutAdded(context)) {
            return;
        }
        context.sendBroadcast(shortcutIntent(context, ACTION_UNINSTALL_SHORTCUT));
        putBoolean(context, KEY_SHORTCUT_ADDED, false);
    }

    // --------------------------- remote config strings (ScheduleBean) ---------------------------
    /** Stores each setting the server's answer carries under its own name, in the type its getter reads. */
    public static void applyConfig(Context context, JSONObject config) throws JSONException {
        // All values go into one editor, so they are saved together by the single apply at the
        // end.
        SharedPreferences.Editor editor = prefs(context).edit();
        // Keys are checked in this order; a key that is in no list and lacks the config_ prefix is
        // skipped.
        for (Iterator<String> names = config.keys(); names.hasNext(); ) {
            String name = names.next();
            if (STRING_CONFIGS.contains(name)) {
                editor.putString(name, config.getString(name));
            } else if (BOOLEAN_CONFIGS.contains(name)) {
                editor.putBoolean(name, config.getBoolean(name));
            } else if (name.equals(CONFIG_CHARGE_SECONDS) || name.startsWith(CONFIG_TIMED_VALUE)) {
                editor.putLong(name, config.getLong(name));
            } else if (name.startsWith("config_")) {
                // Every other config_ key is stored as int. A non-numeric value makes getInt throw
                // JSONException before apply, so none of that answer is saved.
                editor.putInt(name, config.getInt(name));
            }
        }
        editor.apply();
    }

    public static String getBoostChargeConfig(Context context) {
        return getString(context, CONFIG_BOOST_CHARGE);
    }

    public static String getShortcutConfig(Context context) {
        return getString(context, CONFIG_SHORTCUT);
    }

    public static String getUnlockConfig(Context context) {
        return getString(context, CONFIG_UNLOCK);
    }

    public static String getApkCleanConfig(Context context) {
        return getString(context, CONFIG_APK_CLEAN);
    }

    public static String getNotificationConfig(Context context) {
        return getString(context, CONFIG_NOTIFICATION);
    }

    public static String getScreenEventSchedule(Context context) {
        return getString(context, CONFIG_SCREEN_EVENT);
    }

    public static String getUnlockCleanSchedule(Context context) {
        return getString(context, CONFIG_UNLOCK_CLEAN);
    }

    public static int getLaunchRecordFlag(Context context) {
        // 0 until the server sends config_launch_record.
        return getInt(context, CONFIG_LAUNCH_RECORD, 0);
    }

    // --------------------------- services ---------------------------
    public static int getAdCacheMode(Context context) {
        return getInt(context, CONFIG_AD_CACHE, 1);
    }

    public static boolean isWeatherEnabled(Context context) {
        return getBoolean(context, CONFIG_WEATHER, true);
    }

    // --------------------------- ads ---------------------------
    public static int getFacebookFallback(Context context) {
        return getInt(context, CONFIG_FB_FALLBACK, 0);
    }

    /** seconds after which a loaded ad may leave the cache */
    public static int getAdExpireSeconds(Context context) {
        // Default 30 * 60 = 1800 s, used until the server sends a value.
        return getInt(context, CONFIG_AD_EXPIRE_SECONDS, 30 * 60);
    }

    /** clickable area of a native ad of the given type: 1 whole view, 2 button and media, 3 button */
    public static int getClickArea(Context context, int type) {
        // The key is the prefix plus the type, so type 2 reads config_click_area_2; a missing key
        // gives 1, the whole view.
        return getInt(context, CONFIG_CLICK_AREA + type, 1);
    }

    /** seconds; 0 keeps the caller's own default */
    public static long getThrottleSeconds(Context context, int index) {
        // Stored as long by applyConfig because of the config_timed_value_ prefix; index 0 reads
        // config_timed_value_0.
        return getLong(context, CONFIG_TIMED_VALUE + index, 0);
    }

    /**
     * index must be 0..7, or the array access throws ArrayIndexOutOfBoundsException; the lock
     * keeps concurrent increments from losing counts.
     */
    public static void incrementCounter(int index) {
        synchronized (counters) {
            counters[index]++;
        }
    }

    // --------------------------- unlock clean ---------------------------
    public static long getLastTime(Context context) {
        return getLong(context, KEY_LAST_TIME, 0);
    }

    public static void setLastTime(Context context, long time) {
        putLong(context, KEY_LAST_TIME, time);
    }

    public static long getScanIntervalMillis(Context context) {
        // A millisecond value the app sets itself, separate from the server-supplied
        // getScanIntervalSeconds.
        return getLong(context, KEY_SCAN_TIME, 0);
    }

    public static void setScanIntervalMillis(Context context, long time) {
        putLong(context, KEY_SCAN_TIME, time);
    }

    public static int getScanIntervalSeconds(Context context) {
        // Default 1800 s; a server value arrives through applyConfig's int catch-all branch.
        return getInt(context, CONFIG_SCAN_SECONDS, 30 * 60);
    }

    /** seconds the unlock tip stays; below 1 the clean screen opens at once */
    public static int getTipDisplaySeconds(Context context) {
        // Defaults to 0, so the tip is skipped until the server sends a value.
        return getInt(context, CONFIG_TIP_SECONDS, 0);
    }

    // --------------------------- charge screen ---------------------------
    public static boolean isChargeScreenEnabled(Context context) {
        // Defaults to true, so the screen is on until the server turns it off.
        return getBoolean(context, CONFIG_CHARGE_SCREEN, true);
    }

    public static boolean isChargeAdEnabled(Context context) {
        return getBoolean(context, CONFIG_CHARGE_AD, true);
    }

    /** seconds between two charge screens */
    public static long getChargeScreenIntervalSeconds(Context context) {
        // Default 4 * 60 * 60 = 14400 s; it is read as a long, matching the named long branch in
        // applyConfig.
        return getLong(context, CONFIG_CHARGE_SECONDS, 4 * 60 * 60);
    }

    public static long getChargeCloseTime(Context context) {
        return getLong(context, KEY_CHARGE_CLOSE_TIME, 0);
    }

    public static void setChargeCloseTime(Context context, long time) {
        putLong(context, KEY_CHARGE_CLOSE_TIME, time);
    }

    // --------------------------- network screen ---------------------------
    public static boolean isWifiScreenEnabled(Context context) {
        return getBoolean(context, CONFIG_WIFI_SCREEN, true);
    }

    public static boolean isWifiAdEnabled(Context context) {
        return getBoolean(context, CONFIG_WIFI_AD, true);
    }

    /** seconds between two network screens */
    public static int getWifiScreenIntervalSeconds(Context context) {
        // Default 2 * 60 * 60 = 7200 s; unlike the charge interval it is an int, matching
        // applyConfig's catch-all branch.
        return getInt(context, CONFIG_WIFI_SECONDS, 2 * 60 * 60);
    }

    public static long getWifiShowTime(Context context) {
        return getLong(context, KEY_WIFI_SHOW_TIME, 0);
    }

    public static void setWifiShowTime(Context context, long time) {
        putLong(context, KEY_WIFI_SHOW_TIME, time);
    }
}
