/*
 * Reports device state: network presence, RAM use and totals, data-partition storage, a country
 * code that tries the SIM before the locale, and a persistent random device id. Every method is
 * static, and those without a Context parameter reach the system through JuApplication.context.
 * Memory figures come from ActivityManager.MemoryInfo, except getTotalMemory, which parses the
 * first line of a text file.
 */
package com.selritec.cleaner.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.main.JuApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class SystemInfo {

    private static final String TAG = SystemInfo.class.getSimpleName();

    /**
     * Returns false without querying when the permission is missing. Otherwise any non-null active
     * NetworkInfo counts as connected, because isConnected is not checked.
     */
    public static boolean isNetworkConnected() {
        boolean result = false;
        if (!AppUtils
                .hasPermission(StringDecoder.decode(""))) {
            return result;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) JuApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm && null != cm.getActiveNetworkInfo()) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String getMemorySummary(Context context) {
        String summary;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long availableBytes = memoryInfo.availMem;

        // totalMem exists from JELLY_BEAN on, so newer systems show used and total joined by a
        // decoded separator. Older ones show only the available amount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            long totalBytes = memoryInfo.totalMem;
            summary = Formatter.formatFileSize(context, totalBytes - availableBytes)
                    + StringDecoder.decode("") + Formatter.formatFileSize(context, totalBytes);
        } else {
            summary = Formatter.formatFileSize(context, availableBytes);
        }
        return summary;
    }


    /**
     * Returns the percentage of memory in use.
     */
    public static float getMemoryUsagePercent(Context context) {
        float percent;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long availableBytes = memoryInfo.availMem;

        // With 4 GiB total and 1 GiB available, used is 3 GiB, and 3/4 × 100 gives 75. The float
        // cast keeps the division from truncating to 0. Below JELLY_BEAN the method returns a
        // fixed 65.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            long totalBytes = memoryInfo.totalMem;
            long used = totalBytes - availableBytes;

            percent = used / (float)totalBytes;
            percent *= 100;
        } else {
            percent = 65f;
        }

        return percent;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

       return memoryInfo.availMem;
    }

    public static long getTotalMemory(Context context) {
        // Stays 0 when opening, reading or parsing fails, so the method then returns 0.
        long value = 0;
        String path = StringDecoder.decode("");
        String firstLine;
        String[] fields;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            firstLine = reader.readLine();// 读取第一行
            fields = firstLine.split("");
            value = Integer.valueOf(fields[1]).intValue();
            reader.close();

        } catch (Exception e){
            e.printStackTrace();
        }

        // 单位是KB，乘以1024转换为Byte
        return value * 1024;
    }

    /**
     * Both factors are long, so large partitions do not overflow int. For example, 3,000,000
     * blocks of 4096 bytes gives 12,288,000,000.
     */
    public static long getTotalStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Counts only blocks available to apps, times the block size, on the data partition.
     */
    public static long getAvailableStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Prefers the SIM country when the permission is granted. Otherwise the initial decoded value
     * is tested instead, and an empty result falls back to the default locale's country. The
     * result is uppercased, so "us" becomes "US". If both sources are empty, a decoded fallback is
     * returned.
     */
    public static String getCountryCode(){
        String simCountry = StringDecoder.decode("");
        if (AppUtils.hasPermission(StringDecoder.decode(""))) {
            TelephonyManager tm = (TelephonyManager) JuApplication.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            simCountry = tm.getSimCountryIso();
        }
        if (StringUtil.isEmptyText(simCountry)){
            simCountry = Locale.getDefault().getCountry();
        }

        return !StringUtil.isEmptyText(simCountry) ? simCountry.toUpperCase() :
                StringDecoder.decode("");
    }

    /**
     * Creates the id once by hashing a random UUID plus the current milliseconds. It is saved with
     * apply, an asynchronous write, and later calls return the stored id until the app's data is
     * cleared.
     */
    public static String getDeviceId(Context context) {
        String deviceId = context.getSharedPreferences("device_id", Context.MODE_PRIVATE).getString("device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SystemInfo.toHexDigest(UUID.randomUUID().toString() + System.currentTimeMillis());
            context.getSharedPreferences("device_id", Context.MODE_PRIVATE).edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Each byte is masked with 0xFF to read it as unsigned and padded to two hex digits, so -1
     * becomes "ff" and 10 becomes "0a". An unknown algorithm name logs the exception and returns
     * null. The input bytes use the platform default charset.
     */
    public static String toHexDigest(String string) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] hash = md.digest(string.getBytes());
            StringBuffer hex = new StringBuffer();
            for (byte b : hash) {
                String mid = Integer.toHexString(b & 0xFF);
                if (mid.length() == 1)
                    hex.append(0);
                hex.append(mid);
            }
            result = hex.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
