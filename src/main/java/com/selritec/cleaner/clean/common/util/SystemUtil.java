/*
 * Collects device information through Android services. It formats byte counts for display, lists
 * usable storage roots, finds the foreground and launcher packages, maps installed packages to
 * lowercase labels, and checks whether a package has a running process or service. An instance
 * holds the Context and its PackageManager, and the two running checks store a fresh
 * ActivityManager in a field before using it. Most methods catch exceptions and return "", an
 * empty collection or false instead of throwing.
 */
package com.selritec.cleaner.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemUtil {
    Context context;
    public long totalSize = 0;
    public long usedSize = 0;
    public long freeSize = 0;
    public long availSize = 0;
    PackageManager packageManager;
    long jpgSize = 0;
    long videoSize = 0;
    long audioSize = 0;
    long apkSize = 0;
    long logSize = 0;
    long tempSize = 0;
    long thumbSize = 0;
    long otherSize = 0;
    List apps = new ArrayList();
    List paths = new ArrayList();
    private int scanState = 0;
    // 2^30 / 10^9
    private double gibToGbRatio = 1.073741824d;
    private ActivityManager activityManager;

    public SystemUtil(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Dividing by 1024 each time the value exceeds 900 picks the unit and one of three
     * StringDecoder patterns by magnitude (<1, <10, otherwise). For example 5,000,000 becomes
     * 4882.8, then 4.77 with the mb unit, and takes the <10 pattern. A null context gives "".
     */
    public static String formatSize(Context context, long size) {
        String string;
        if (context == null) {
            return "";
        }
        float value = size;
        int unitResId = R.string.kb;
        if (value > 900.0f) {
            value /= 1024.0f;
        }
        if (value > 900.0f) {
            value /= 1024.0f;
            unitResId = R.string.mb;
        }
        if (value > 900.0f) {
            value /= 1024.0f;
            unitResId = R.string.gb;
        }
        if (value < 1.0f) {
            string = String.format(StringDecoder.decode(""), Float.valueOf(value));
        } else if (value < 10.0f) {
            string = String.format(StringDecoder.decode(""), Float.valueOf(value));
        } else {
            string = String.format(StringDecoder.decode(""), Float.valueOf(value));
        }
        return string + context.getString(unitResId);
    }

    /**
     * Probes writability by creating and then deleting a named file inside the directory. It
     * returns false only when something throws, such as createNewFile on a missing directory.
     */
    public final boolean canWriteTo(String str) {
        try {
            File file = new File(new File(str), StringDecoder.decode(""));
            if (!file.exists()) {
                file.createNewFile();
            }
            file.delete();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the first matching prefix in list order is removed. With ["/a", "/a/b"], "/a/b/c"
     * becomes "/b/c". A null list is caught and leaves path unchanged.
     */
    public final String stripPrefix(List<String> list, String path) {
        try {
            Iterator<String> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String prefix = it.next();
                if (path.startsWith(prefix)) {
                    path = path.substring(prefix.length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Above API 20 the first running app process name is used; older releases use the top activity
     * of the most recent task. An empty list or a missing service ends in the catch and returns
     * "".
     */
    public final String getForegroundPackage() {
        String packageName;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                packageName = ((ActivityManager) this.context.getSystemService(StringDecoder.decode(""))).getRunningAppProcesses().get(0).processName;
            } else {
                packageName = ((ActivityManager) this.context.getSystemService(StringDecoder.decode(""))).getRunningTasks(1).get(0).topActivity.getPackageName();
            }
            return packageName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Resolves the default activity for an intent built from StringDecoder action and category. A
     * null resolve result throws inside the try, so the method returns "".
     */
    public final String getLauncherPackage() {
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            return this.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Maps package name to lowercased label (default locale). A package whose label fails to load
     * is skipped, and an empty label is stored as is.
     */
    public final Map getInstalledAppLabels() {
        HashMap hashMap = new HashMap();
        try {
            PackageManager manager = this.context.getPackageManager();
            for (PackageInfo packageInfo : manager.getInstalledPackages(0)) {
                try {
                    String label = String.valueOf(packageInfo.applicationInfo.loadLabel(manager));
                    if (!TextUtils.isEmpty(label)) {
                        label = label.toLowerCase();
                    }
                    hashMap.put(packageInfo.packageName, label);
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return hashMap;
    }

    public final List<String> getStoragePaths() {
        ArrayList arrayList = new ArrayList();
        try {
            // Above API 10 each storage volume path is checked, skipping five StringDecoder paths
            // and keeping only non-empty directories. From API 19 a path must also pass the write
            // probe.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                for (Object volume : new StorageVolumes(this.context).getVolumeList()) {
                    String path = ReflectionUtil.invokeStringMethod(volume);
                    if (!path.equals(StringDecoder.decode("")) && !path.equals(StringDecoder.decode("")) && !path.equals(StringDecoder.decode("")) && !path.equals(StringDecoder.decode("")) && !path.equals(StringDecoder.decode(""))) {
                        File file = new File(path);
                        if (file.listFiles() != null && file.listFiles().length > 0) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                arrayList.add(path);
                            } else if (canWriteTo(path)) {
                                arrayList.add(path);
                            }
                        }
                    }
                }
            } else if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory.listFiles() != null && externalStorageDirectory.listFiles().length > 0) {
                    arrayList.add(externalStorageDirectory.getPath());
                }
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        try {
            // When nothing qualified, the primary external storage directory is used if it lists
            // at least one entry.
            if (arrayList.size() == 0) {
                File externalStorageDirectory2 = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory2.listFiles() != null && externalStorageDirectory2.listFiles().length > 0) {
                    arrayList.add(externalStorageDirectory2.getPath());
                }
            }
        } catch (Exception | OutOfMemoryError e2) {
        }
        return arrayList;
    }

    public final boolean isProcessRunning(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        this.activityManager = (ActivityManager) this.context.getSystemService(StringDecoder.decode(""));
        // A process matches when any entry in its pkgList equals the name, so shared processes
        // that host several packages are covered too.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : this.activityManager.getRunningAppProcesses()) {
            if (runningAppProcessInfo.pkgList != null) {
                for (String pkg : runningAppProcessInfo.pkgList) {
                    if (!TextUtils.isEmpty(pkg) && pkg.equals(packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isServiceRunning(String targetPackage) {
        if (TextUtils.isEmpty(targetPackage)) {
            return false;
        }
        this.activityManager = (ActivityManager) this.context.getSystemService(StringDecoder.decode(""));
        // Integer.MAX_VALUE asks for every running service rather than a capped number.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : this.activityManager.getRunningServices(Integer.MAX_VALUE)) {
            String packageName = runningServiceInfo.service.getPackageName();
            if (packageName != null) {
                if (packageName.contains(StringDecoder.decode(""))) {
                    // split treats the StringDecoder separator as a regex, and only the part
                    // before the first match is compared.
                    packageName = packageName.split(StringDecoder.decode(""))[0];
                }
                if (!TextUtils.isEmpty(packageName) && packageName.equals(targetPackage)) {
                    return true;
                }
            }
        }
        return false;
    }
}
