/*
 * Receives package size statistics through the platform's IPackageStatsObserver callback and folds
 * one package's cache size into the shared fields of its JunkScanner. On API 14 and later,
 * internal and external cache sizes are summed; earlier versions use only the internal size. A
 * positive size adds an AppCacheInfo to the supplied list and posts a title through
 * JunkScanner.notifyPath, unless the scanner's scanIdle flag is set. finishedCount is incremented
 * for each callback, even after an exception.
 */
package com.selritec.wfoj.clean.juwef.junk;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.common.bean.AppCacheInfo;
import com.selritec.wfoj.clean.common.bean.SettingsBean;
import com.selritec.cleaner.clean.common.util.AppUtil;

import java.util.List;

final class CacheSizeObserver extends IPackageStatsObserver.Stub {
    String packageName;
    long size;
    final JunkScanner owner;
    /**
     * List supplied by the scanner; an entry is appended for each package with a positive cache
     * size.
     */
    private List<SettingsBean> items;

    public CacheSizeObserver(JunkScanner junkscanner, String packageName,
                             List<SettingsBean> list) {
        owner = junkscanner;
        size = 0;
        this.packageName = packageName;
        items = list;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onGetStatsCompleted(PackageStats packageStats,
                                          boolean succeeded) {
        // Resets the scanner's counter and overwrites packageCacheSize, so that field holds only
        // this package's value.
        owner.sizeCounter = 0;
        AppCacheInfo bean;
        owner.packageCacheSize = packageStats.cacheSize;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Example: a cacheSize of 300 and an externalCacheSize of 200 give 500, which
                // becomes the entry's size and is added to totalJunkSize.
                owner.packageCacheSize += packageStats.externalCacheSize;
                if (owner.packageCacheSize > 0L) {
                    bean = new AppCacheInfo();
                    bean.appName = AppUtil.getAppLabel(owner.context,
                            packageName);
                    bean.packageName = packageName;
                    bean.cacheSize = owner.packageCacheSize;
                    if (!owner.scanIdle) {
                        items.add(bean);
                        String title = bean.appName;
                        JunkScanner.notifyPath(owner, title);
                    }
                }
                // Added even when scanIdle suppressed the entry, so the total keeps growing while
                // listing is idle.
                owner.totalJunkSize += owner.packageCacheSize;
            } else {
                if (packageStats.cacheSize > 0L) {
                    bean = new AppCacheInfo();
                    bean.appName = AppUtil
                            .getAppLabel(owner.context, packageName);
                    bean.packageName = packageName;
                    bean.cacheSize = packageStats.cacheSize;
                    if (!owner.scanIdle) {
                        items.add(bean);
                        String title = owner.context
                                .getString(R.string.system_cache);
                        // Below API 14 the title prefixes the app name with the system_cache
                        // string resource; the newer branch posts the bare app name.
                        JunkScanner.notifyPath(owner, title + bean.appName);
                    }
                }
                owner.totalJunkSize += packageStats.cacheSize;
            }
        } catch (Exception e) {
            // Any exception sets scanIdle, so later callbacks stop adding entries and notifying,
            // though they still add their sizes.
            owner.scanIdle = true;
        }
        // Incremented outside the try, so a callback is counted even when it failed.
        owner.finishedCount += 1;
    }
}
