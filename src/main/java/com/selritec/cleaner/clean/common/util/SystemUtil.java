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

    public static String formatSize(Context context, long j) {
        String string;
        if (context == null) {
            return "";
        }
        float f = (float) j;
        int i = R.string.kb;
        if (f > 900.0f) {
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            f /= 1024.0f;
            i = R.string.mb;
        }
        if (f > 900.0f) {
            f /= 1024.0f;
            i = R.string.gb;
        }
        if (f < 1.0f) {
            string = String.format(StringDecoder.decode(""), Float.valueOf(f));
        } else if (f < 10.0f) {
            string = String.format(StringDecoder.decode(""), Float.valueOf(f));
        } else {
            string = String.format(StringDecoder.decode(""), Float.valueOf(f));
        }
        return string + context.getString(i);
    }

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

    public final String stripPrefix(List<String> list, String str) {
        try {
            Iterator<String> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String str2 = it.next();
                if (str.startsWith(str2)) {
                    str = str.substring(str2.length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public final String getForegroundPackage() {
        String str;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                str = ((ActivityManager.RunningAppProcessInfo) ((ActivityManager) this.context.getSystemService(StringDecoder.decode(""))).getRunningAppProcesses().get(0)).processName;
            } else {
                str = ((ActivityManager.RunningTaskInfo) ((ActivityManager) this.context.getSystemService(StringDecoder.decode(""))).getRunningTasks(1).get(0)).topActivity.getPackageName();
            }
            return str;
        } catch (Exception e) {
            return "";
        }
    }

    public final String getLauncherPackage() {
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            return this.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        } catch (Exception e) {
            return "";
        }
    }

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

    public final boolean isProcessRunning(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        this.activityManager = (ActivityManager) this.context.getSystemService(StringDecoder.decode(""));
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : this.activityManager.getRunningAppProcesses()) {
            if (runningAppProcessInfo.pkgList != null) {
                for (String str2 : runningAppProcessInfo.pkgList) {
                    if (!TextUtils.isEmpty(str2) && str2.equals(str)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isServiceRunning(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        this.activityManager = (ActivityManager) this.context.getSystemService(StringDecoder.decode(""));
        for (ActivityManager.RunningServiceInfo runningServiceInfo : this.activityManager.getRunningServices(Integer.MAX_VALUE)) {
            String packageName = runningServiceInfo.service.getPackageName();
            if (packageName != null) {
                if (packageName.contains(StringDecoder.decode(""))) {
                    packageName = packageName.split(StringDecoder.decode(""))[0];
                }
                if (!TextUtils.isEmpty(packageName) && packageName.equals(str)) {
                    return true;
                }
            }
        }
        return false;
    }
}
