/*
 * Static Android helpers for typed SharedPreferences reads and writes, a cache of installed-app
 * labels kept as one delimited string, and lookups of package, permission, network, process and
 * time data. putPreference and getPreference sit under the skipped-placement list, last-clean time
 * and string-value helpers. The label cache turns a map into text with mapToString and back with
 * stringToMap, and keeps it in a single preferences entry. Helpers without a Context parameter
 * that query the system use the static JuApplication.context, so it must be set before they run.
 */
package com.selritec.cleaner.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.common.IntentKeys;
import com.selritec.wfoj.clean.common.PrefKeys;
import com.selritec.wfoj.clean.main.JuApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * Picks the typed putter from the runtime class of object. Any other type, null included,
     * matches no branch, so the commit stores nothing new. commit writes synchronously and blocks
     * the caller until the write finishes.
     */
    public static void putPreference(Context context, String prefName,
                          String key, Object object) {

        SharedPreferences sharedPreferences = context
                .getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        } else if (object instanceof String) {
            editor.putString(key, ((String) object));
        }
        editor.commit();
    }

    // Get Preference Based on object datatype and key
    public static Object getPreference(Context context, String prefName,
                            String key, Class<?> type, Object defValue) {

        // A null defValue skips the lookup entirely and returns null, so callers that cast the
        // result must pass a non-null default.
        Object object = null;
        if (defValue != null) {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // Drops the first ten characters of the class name, so "java.lang.Long" becomes
            // "Long". type is therefore expected to be a java.lang class, and a name shorter than
            // ten characters throws StringIndexOutOfBoundsException.
            String typeName = type.getName().substring(10);
            // Each branch calls the typed getter for one type. If defValue is of a different type,
            // the fallback becomes false, 0.0f, 0, 0L or null. For example, getLastCleanTime
            // passes Integer 0 with Long.class, so the getLong branch falls back to 0L.
            if (typeName.equals(StringDecoder.decode("")))
                object = sharedPreferences.getBoolean(key,
                        (defValue instanceof Boolean ? ((Boolean) defValue)
                                .booleanValue() : false));
            else if (typeName.equals(StringDecoder.decode("")))
                object = sharedPreferences
                        .getFloat(
                                key,
                                (defValue instanceof Float ? ((Float) defValue)
                                        .floatValue() : 0.0f));
            else if (typeName.equals(StringDecoder.decode("")))
                object = sharedPreferences.getInt(key,
                        (defValue instanceof Integer ? ((Integer) defValue)
                                .intValue() : 0));
            else if (typeName.equals(StringDecoder.decode("")))
                object = sharedPreferences.getLong(key,
                        (defValue instanceof Long ? ((Long) defValue)
                                .longValue() : 0L));
            else if (typeName.equals(StringDecoder.decode("")))
                object = sharedPreferences.getString(key,
                        (defValue instanceof String ? ((String) defValue)
                                : null));
        }
        // Null when defValue was null or when the type name matched no branch.
        return object;
    }

    /**
     * Adds the id only when the stored text does not already contain it. This is a substring test,
     * so "12" is treated as present once "123" is stored. The new id is joined to the old text
     * with a decoded separator.
     */
    public static void addSkippedPlacement(Context context, String placementId){
        String list = getSkippedPlacements(context);
        if (null != list && !list.contains(placementId)){
            putPreference(context, IntentKeys.PREFS_NAME,
                    StringDecoder.decode(""),
                    list + StringDecoder.decode("")+ placementId);
        }
    }

    /**
     * Yields "" when nothing has been stored yet.
     */
    public static String getSkippedPlacements(Context context){
        return (String)getPreference(context, IntentKeys.PREFS_NAME,
                StringDecoder.decode(""), String.class, "");
    }

    /**
     * Adds the raw zone offset and the current daylight offset in milliseconds, then truncates to
     * whole hours. UTC+5:30 gives 19,800,000 ms, which becomes 5. Integer division truncates
     * toward zero, so UTC-3:30 gives -3.
     */
    public static int getTimeZoneOffset(){
        Calendar cal = Calendar.getInstance();
        int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        return offset / (1000*60*60);
    }

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case yields
        // false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null? networkInfo.isAvailable() : false;
    }

    /**
     * Gets the sim country code.
     *
     * @return sim country code, or null if the permission is not granted
     */
    public static String getSimCountry(){
        String simCountry = null;
        if (hasPermission(StringDecoder.decode(""))) {
            TelephonyManager tm = (TelephonyManager) JuApplication.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            simCountry = tm.getSimCountryIso();
        }
        return simCountry;
    }

    /**
     * Concatenates StringUtil's default string with the decoded value from getKeyString.
     */
    public static String getFullPrefix(){
        return StringUtil.getDefaultString()+ getKeyString();
    }

    public static String getVersionName(){
        PackageManager pm = JuApplication.context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(
                    JuApplication.context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Builds the code as text because the result is a String.
     */
    public static String getVersionCode(){
        PackageManager pm = JuApplication.context.getPackageManager();
        String versionCode = "" ;
        try {
            PackageInfo pi = pm.getPackageInfo(
                    JuApplication.context.getPackageName(), 0);
            // Appending the int to "" gives its decimal text, so 42 becomes "42". The result stays
            // "" if the lookup fails.
            versionCode += pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Reads the name back from the PackageInfo of the app's own package, so it equals
     * Context.getPackageName. It is "" only when the lookup throws.
     */
    public static String getPackageName(){
        PackageManager pm = JuApplication.context.getPackageManager();
        String packageName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(
                    JuApplication.context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Reads one string from the application's manifest meta-data. Bundle.getString yields null
     * when that key is absent. The value is "" only when the package lookup throws.
     */
    public static String getMetaDataString(){
        PackageManager pm = JuApplication.context.getPackageManager();
        String value = "";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            value = ai.metaData.getString(StringDecoder.decode(""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getKeyString(){
        return StringDecoder.decode("");
    }

    /**
     * Asks PackageManager whether this app's own package holds the permission. The method returns
     * true only for PERMISSION_GRANTED.
     */
    public static boolean hasPermission(String permission) {
        return (JuApplication.context.getPackageManager().checkPermission(permission,
                JuApplication.context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    public static int counter = 0;
    /**
     * Seconds since the epoch, converted through a String and Integer.valueOf. Once the value
     * exceeds Integer.MAX_VALUE this throws NumberFormatException instead of wrapping.
     */
    public static int getCurrentTimeSeconds(){
        return Integer.valueOf(String.valueOf(new Date().getTime() / 1000));
    }

    /**
     * True only when the package carries FLAG_SYSTEM. A package that is not installed logs
     * NameNotFoundException and gives false.
     */
    public static boolean isSystemApp(String packageName){
        PackageManager pm = JuApplication.context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            //system app
            if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0){
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null type gives a null Uri. Otherwise type is appended to a decoded prefix and parsed.
     */
    public static Uri buildUri(String type) {
       if (type == null) {
            return null;
        }
        return Uri.parse(StringDecoder.decode("")+ type);
    }

    public static Uri getEmptyUri(Context context){
        context.getString(R.string.inter_nation_nal);
        // Returns the Uri parsed from an empty string whatever the context.
        return Uri.parse("");
    }

    /**
     * Formats millis with a decoded pattern in the default locale, splits the text on a decoded
     * separator, and parses the second piece as an int. Any failure gives 0, since the catch
     * swallows every exception. That includes a missing second piece and non-numeric text.
     */
    public static int parseDateField(long millis) {
        int dateField = 0;
        try {
            Date date = new Date(millis);
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
            String dateS = dateFormat.format(date);
            dateField = Integer.valueOf(dateS.split(StringDecoder.decode(""))[1]);
        } catch (Exception e) {
        }
        return dateField;
    }

    /**
     * Writes each entry as key, separator and value, with an entry separator between entries but
     * not after the last one. A null value is written as empty text. Keys and values must not
     * contain either separator's characters, because stringToMap splits on them.
     */
    public static String mapToString(Map map){
        StringBuffer sb=new StringBuffer();
        Iterator<Map.Entry<String, Object>> it=map.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, Object> element=it.next();
            sb.append(element.getKey().toString()).append(StringDecoder.decode(""))
                    .append(element.getValue() == null ? "" : element.getValue().toString())
                    .append(it.hasNext() ? StringDecoder.decode("")
                            :"");
        }
        return sb.toString();
    }

    /**
     * Reverses mapToString. StringTokenizer treats each delimiter string as a set of single
     * characters and skips empty tokens, so consecutive separators produce no entry. A key with
     * nothing after it maps to null, so an empty value written by mapToString comes back as null.
     * Text beyond the second token is dropped, and a repeated key keeps its last value.
     */
    public static Map stringToMap(String str){
        // 创建Map对象
        Map<String, Object> map = new HashMap<String, Object>();
        // 截取字符串数组
        StringTokenizer st1= new StringTokenizer(str, StringDecoder.decode(""));
        // 继续截取出键和值，并放入到Map中
        while (st1.hasMoreTokens()) {
            String keyValue=st1.nextToken();
            StringTokenizer st2= new StringTokenizer(keyValue, StringDecoder.decode(""));
            String key = st2.nextToken();
            String value = st2.hasMoreTokens() ? st2.nextToken() : null;

            map.put(key,value);
        }

        return map;
    }

    /**
     * 缓存应用程序的名称
     * @param context
     */
    public static void cacheAppLabels(final Context context){
        // Runs on a new thread because loadLabel is called for every installed package. The cache
        // is built only when no labels entry exists, so later installs are added through
        // cacheLabel. getCachedLabel returns null until this thread commits.
        Thread tmpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""),
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                String labels = sharedPreferences.getString(StringDecoder.decode(""), null);
                if (null == labels){
                    Map<String, String> map = new HashMap<String, String>();
                    List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);

                    for (int i = 0; i < pkgs.size(); i++){
                        PackageInfo pkg = pkgs.get(i);
                        PackageManager pm = context.getPackageManager();
                        String appName = pkg.applicationInfo.loadLabel(pm).toString();
                        map.put(pkg.packageName, appName);
                    }
                    // The whole map is stored as one string under a single key.
                    edit.putString(StringDecoder.decode(""), AppUtils.mapToString(map));
                    edit.commit();
                }
            }
        });

        tmpThread.start();
    }

    /**
     * Parses the whole cached string on every call. It returns null when the cache has not been
     * built, when the package is missing, or when the stored label was empty.
     */
    public static String getCachedLabel(Context context, String packageName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        String labels = sharedPreferences.getString(StringDecoder.decode(""), null);
        if (null != labels) {
            Map<String, String> map = stringToMap(labels);
            if (map.containsKey(packageName)){
                return map.get(packageName);
            }
        }
        return null;
    }

    /**
     * Updates only an existing cache and never overwrites a label already present. Before
     * cacheAppLabels has stored anything, the call does nothing.
     */
    public static void cacheLabel(Context context, String packageName, String appName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        String labels = sharedPreferences.getString(StringDecoder.decode(""), null);
        if (null != labels) {
            Map<String, String> map = stringToMap(labels);
            if (!map.containsKey(packageName)){
                map.put(packageName, appName);
                edit.putString(StringDecoder.decode(""), AppUtils.mapToString(map));
                edit.commit();
            }
        }
    }

    /**
     * Returns the removed label, or null when there is no cache or no entry for the package. On
     * removal the entire string is re-serialized and committed.
     */
    public static String removeCachedLabel(Context context, String packageName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        String labels = sharedPreferences.getString(StringDecoder.decode(""), null);
        String appName = null;
        if (null != labels) {
            Map<String, String> map = stringToMap(labels);
            if (map.containsKey(packageName)){
                appName = map.get(packageName);
                map.remove(packageName);
                edit.putString(StringDecoder.decode(""), AppUtils.mapToString(map));
                edit.commit();
            }
        }
        return appName;
    }

    public static void putLastCleanTime(Context context, long value){
        // value is autoboxed to Long, so putPreference takes its putLong branch.
        putPreference(context, IntentKeys.PREFS_NAME,
                StringDecoder.decode(""), value);
    }

    public static long getLastCleanTime(Context context){
        // The Integer default 0 is not a Long, so a missing entry reads back as 0L through
        // getPreference's fallback.
        return (Long)getPreference(context, IntentKeys.PREFS_NAME,
                StringDecoder.decode(""), Long.class, 0);
    }

    /**
     * Finds the running process whose pid equals this process's pid and returns its name. It
     * returns null if no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            try {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * These four helpers use the file named by PrefKeys.PREFS_NAME, not IntentKeys.PREFS_NAME as
     * the putPreference callers above do.
     */
    public static void putBooleanPref(Context context, String key,
                                      boolean val){
        SharedPreferences sp = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, val);
        ed.commit();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultVal){
        SharedPreferences sp = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context
                .MODE_PRIVATE);
        return sp.getBoolean(key, defaultVal);
    }

    public static void putStringPref(Context context, String key,
                                      String val){
        SharedPreferences sp = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, val);
        ed.commit();
    }

    public static String getStringPref(Context context, String key, String defaultVal){
        SharedPreferences sp = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context
                .MODE_PRIVATE);
        return sp.getString(key, defaultVal);
    }

    public static void putStringValue(Context context, String value) {
        putPreference(context, IntentKeys.PREFS_NAME,
                StringDecoder.decode(""), value);
    }

    /**
     * Yields "" when no value has been stored.
     */
    public static String getStringValue(Context context) {
        return (String) getPreference(context, IntentKeys.PREFS_NAME,
                StringDecoder.decode(""), String.class, "");
    }
}
