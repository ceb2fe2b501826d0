/*
 * Static helpers that turn raw text and package data into display strings. They replace control
 * characters, read an app's label from an installed package or from an APK archive, format the
 * current time and expand "@n" markers into longer prefixes. The methods share no state, and each
 * call asks PackageManager or StringDecoder afresh.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.selritec.wfoj.clean.StringDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtil {
    /**
     * Length is kept, and only chars below space (0–31) and DEL (127) become spaces, so "a\tb\n"
     * gives "a b ". Null or empty input gives "".
     */
    public static String sanitizeText(String text) {
        if (text == null || text.length() <= 0) {
            return "";
        }
        char[] charArray = text.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] < ' ' || charArray[i] == 127) {
                charArray[i] = ' ';
            }
        }
        return new String(charArray);
    }

    /**
     * The label comes from the archive at apkPath, not from an installed package. The file name is
     * used instead when the archive cannot be parsed, when loadLabel throws, or when the label is
     * empty; an unreadable "/sdcard/x.apk" yields "x.apk".
     */
    public static String getAppLabelFromPath(Context context, String apkPath) {
        String label = "";
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageArchiveInfo != null) {
            ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            // Pointing both source dirs at the archive lets loadLabel resolve label resources from
            // that file, which an uninstalled APK needs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                applicationInfo.sourceDir = apkPath;
                applicationInfo.publicSourceDir = apkPath;
            }
            try {
                label = applicationInfo.loadLabel(context.getPackageManager()).toString();
            } catch (Exception e) {
            }
        }
        return label.equals("") ? new File(apkPath).getName() : label;
    }

    public static String getCurrentDate() {
        // A new formatter is built on every call with a StringDecoder pattern and English locale,
        // so no formatter instance is shared between threads.
        return new SimpleDateFormat(StringDecoder.decode(""), Locale.ENGLISH).format(new Date());
    }

    /**
     * Returns null for an empty name, for a package PackageManager cannot find (its
     * NameNotFoundException is caught), or on any other exception. GET_UNINSTALLED_PACKAGES also
     * lets it find packages that were removed but still have their data kept.
     */
    public static String getAppLabel(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (applicationInfo != null) {
                    return applicationInfo.loadLabel(packageManager).toString();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    // Replaces a leading "@1", "@2" or "@3" marker with the matching prefix built around str2
    public static String expandPrefix(String str, String str2) {
        // str needs at least two chars, or charAt(1) throws before the marker check.
        char charAt = str.charAt(0);
        char charAt2 = str.charAt(1);
        String str3 = StringDecoder.decode("") + str2 + StringDecoder.decode("");
        String str4 = StringDecoder.decode("") + str2 + StringDecoder.decode("");
        String str5 = StringDecoder.decode("") + str2 + StringDecoder.decode("");
        if (charAt != '@') {
            return str;
        }
        switch (charAt2) {
            case '1':
                // Capacity equals the final length, the text after the marker plus the prefix;
                // "@1abc" with a 10-char prefix gives 13 chars, the prefix then "abc".
                return new StringBuilder(((str.length() - 2) + str3.length())).append(str3).append(str.substring(2)).toString();
            case '2':
                return new StringBuilder(((str.length() - 2) + str4.length())).append(str4).append(str.substring(2)).toString();
            case '3':
                return new StringBuilder(((str.length() - 2) + str5.length())).append(str5).append(str.substring(2)).toString();
            default:
                return str;
        }
    }
}
