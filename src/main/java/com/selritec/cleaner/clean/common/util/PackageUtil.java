/*
 * Scans the package manager for installed apps flagged as system apps, drops any name found in the
 * list from StringLists, and returns the rest; two more methods return fixed sets of package
 * names, each built from StringDecoder output. The three static methods share no state, and each
 * call builds and returns a new HashSet, so a caller may change the result without affecting later
 * calls. Because the results are sets, a name that is produced twice appears once.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.selritec.wfoj.clean.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PackageUtil {
    /**
     * Never returns null: if anything in the try block throws, the exception is swallowed and
     * whatever names were added before the failure are returned, which may be none.
     */
    public static Set<String> getSystemPackages(Context context) {
        Set<String> pkgNames = new HashSet<String>();

        try {
            // Flags 0 asks for the basic PackageInfo of every installed package, with no extra
            // details such as activities or permissions.
            List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);
            int len = pkgList.size();

            // Fetched once before the loop; contains() on an ArrayList is a linear scan, so each
            // package costs one pass over this list.
            ArrayList<String> excludedPackages = StringLists.getExcludedSystemPackages();

            // Collect system apps (ApplicationInfo.FLAG_SYSTEM) that are not in the excluded list
            for (int i = 0; i < len; i++) {
                PackageInfo pkg = pkgList.get(i);
                // If applicationInfo is null here, the dereference on the next line throws a
                // NullPointerException, the catch ends the whole scan, and only the names gathered
                // so far are returned.
                ApplicationInfo appInfo = pkg.applicationInfo;

                // The mask keeps only the system bit, so a package whose flags are 0x81 counts as
                // a system app (0x81 & FLAG_SYSTEM is 1, which is > 0), while flags 0x80 give 0
                // and the package is skipped; an excluded name is skipped even when the bit is
                // set.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 && !excludedPackages.contains(appInfo.packageName)) {
                    pkgNames.add(appInfo.packageName);
                }
            }
        } catch (Exception e) {
        }

        // The same set is returned on success and after a swallowed failure, so callers cannot
        // tell a full result from a partial one.
        return pkgNames;
    }

    /**
     * Makes 101 decode calls and adds each result; if two calls decode to the same text the set
     * keeps one copy, so the size can be below 101. Nothing is cached, so every call decodes all
     * entries again.
     */
    public static Set<String> getWhitelistedPackages() {
        Set<String> wl = new HashSet<String>();
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        return wl;
    }

    /**
     * Built the same way from four decode calls; this set is separate from the whitelist, and
     * nothing here requires the two to share or avoid any names.
     */
    public static Set<String> getCriticalPackages() {
        Set<String> wl = new HashSet<String>();
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        wl.add(StringDecoder.decode(""));
        return wl;
    }
}
