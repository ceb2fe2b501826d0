/*
 * Supplies path tests that decide what counts as junk, and a background routine that renames a
 * list of directories on external storage and then, through reflection, asks the package manager
 * to clear caches. clearAppCache starts a ClearCacheTask on a minimum-priority thread. The task
 * calls moveJunkDirs and then invokes the looked-up method with Long.MAX_VALUE and a
 * RemoveCacheObserver, whose callback repeats the same renaming pass. The matching helpers combine
 * fixed regex lists, substrings from PathListFactory and a segment-by-segment prefix check.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.selritec.cleaner.clean.StringDecoder;
import com.selritec.wfoj.clean.juwef.junk.PathListFactory;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Path checks for junk files and clearing of application caches.
 */
public final class JunkCleaner {

    /**
     * Does nothing unless the external storage state equals the decoded constant. Each directory
     * built from a name in getJunkDirNames that exists is renamed to a second path built from the
     * same name with other decoded parts.
     */
    public static void moveJunkDirs() {
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(StringDecoder.decode(""))) {
                File sdroot = Environment.getExternalStorageDirectory();
                final List arr = getJunkDirNames();
                Iterator iterator = arr.iterator();
                // The do-while with an explicit hasNext break is a plain loop over the names;
                // missing paths and paths that are files are skipped.
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    String dirName = (String) iterator.next();

                    final File file = new File(sdroot.getAbsolutePath()
                            + File.separator + StringDecoder.decode("") + File.separator + dirName
                            + StringDecoder.decode(""));

                    if (!file.exists() || !file.isDirectory()) {
                        continue;
                    }

                    // The result of renameTo is ignored, so a failed rename leaves the directory
                    // in place and the loop goes on to the next name; any exception ends the whole
                    // pass without being reported.
                    file.renameTo(new File(sdroot.getAbsolutePath()
                            + File.separator + StringDecoder.decode("") + File.separator + dirName
                            + StringDecoder.decode("")));

                } while (true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Regexes for matchesAnyPattern; the list is built fresh on every call.
     */
    public static List<String> getSkipList() {
        ArrayList<String> patterns = new ArrayList<String>();
        patterns.add(StringDecoder.decode(""));
        patterns.add(StringDecoder.decode(""));
        return patterns;
    }

    /**
     * Sixteen directory names, built fresh on each call, over which moveJunkDirs and the observer
     * callback iterate.
     */
    public static List<String> getJunkDirNames() {
        ArrayList<String> dirNames = new ArrayList<String>();
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        return dirNames;
    }

    /**
     * Splits both strings on the same decoded separator regex, drops empty pieces and trims the
     * rest, then compares them position by position. For example, prefix segments [x, y] against
     * path segments [x, y, z] give true, [x, q] against [x, y, z] fail at index 1, and [x, y]
     * against [x, y] give false because the counts are equal.
     */
    public static boolean isPathPrefix(String prefix, String string_full) {
        boolean isPrefix = false;
        String[] string_array_path = string_full.split(StringDecoder.decode(""));
        String[] string_array_prefix = prefix.split(StringDecoder.decode(""));
        // The result stays false when either split yields no pieces.
        if (string_array_path == null || string_array_prefix == null || string_array_path.length == 0 || string_array_prefix.length == 0) {

        } else {
            List<String> list_path = new ArrayList<String>();
            for (String each : string_array_path) {
                if (!TextUtils.isEmpty(each)) {
                    list_path.add(each.trim());
                }
            }
            List<String> list_prefix = new ArrayList<String>();
            for (String each : string_array_prefix) {
                if (!TextUtils.isEmpty(each)) {
                    list_prefix.add(each.trim());
                }
            }
            boolean hascontinue = false;
            // Requiring strictly more path segments means a path never counts as its own prefix,
            // and it keeps list_path.get(ii) in range inside the loop.
            if (list_path.size() > list_prefix.size()) {
                //check if the prefix match the file path

                for (int ii = 0; ii < list_prefix.size(); ii++) {
                    if (!list_prefix.get(ii).equals(list_path.get(ii))) {
                        isPrefix = false;
                        hascontinue = true;
                        break;
                    }
                }
                //all the prefix match, so it is prefix on this path
                if (!hascontinue) {
                    isPrefix = true;
                }
            }

        }
        return isPrefix;
    }

    public static boolean checkMatchPathRegex(String regexstring, String valueString) {
        // find lets the regex match anywhere in the value, not the whole string; the pattern is
        // compiled on every call, and an invalid regex throws PatternSyntaxException.
        return Pattern.compile(regexstring).matcher(valueString).find();
    }

    public static boolean matchesAnyPattern(String path) {
        // True as soon as any regex from getSkipList is found in the path.
        boolean matches = false;
        final List<String> skipList = getSkipList();
        for (String regex : skipList) {
            if (checkMatchPathRegex(regex, path)) {
                matches = true;
                break;
            }
        }
        return matches;
    }

    public static boolean endsWithJunkKeyword(String path) {
        boolean matches = false;
        final List<String> skipList = PathListFactory.createPathList();
        for (String regex : skipList) {
            // Only the path is lower-cased, so an entry from PathListFactory matches only through
            // its lower-case characters, and it may appear anywhere in the path, not just at the
            // end.
            if (path.toLowerCase().contains(regex)) {
                matches = true;
                break;
            }
        }
        return matches;
    }

    /**
     * @param path full path of file to be checked
     */
    public static boolean defaultJunkPathMatch(String path) {
        // True when any of the seven regexes below is found anywhere in the path through
        // checkMatchPathRegex; the list is rebuilt on each call.
        boolean matches = false;
        List<String> list_default = new ArrayList<String>();
        list_default.add(StringDecoder.decode(""));
        list_default.add(StringDecoder.decode(""));
        list_default.add(StringDecoder.decode(""));
        list_default.add(StringDecoder.decode(""));
        list_default.add(StringDecoder.decode(""));
        list_default.add(StringDecoder.decode(""));
        list_default.add(StringDecoder.decode(""));
        for (String regex : list_default) {
            if (checkMatchPathRegex(regex, path)) {
                matches = true;
                break;
            }
        }
        return matches;
    }

    public static boolean judgeJunkCleanability(Context context, String junkfullpath, List<String> listSkipPath, boolean hasRootPermission) {
        // The only way this method returns true is without root permission, when the lower-cased
        // path contains the decoded keyword; with root, or without root when the keyword is
        // absent, it returns false.
        if (!hasRootPermission) {
            if (junkfullpath.toLowerCase().contains(StringDecoder.decode(""))) {
                return true;
            }
            if (listSkipPath.size() == 0) {
                return false;
            }
        }
        Iterator<String> iterator = listSkipPath.iterator();
        while (iterator.hasNext() && !junkfullpath.equals(iterator.next())) {
        }
        return false;
    }

    /**
     * Moves the junk folders and then asks the package manager to clear cache files.
     */
    final class ClearCacheTask implements Runnable {
        /**
         * Supplies the package manager; since this is an inner class, clearAppCache needs a
         * JunkCleaner instance to construct it.
         */
        final Context context;

        ClearCacheTask(Context context) {
            this.context = context;
        }

        @Override
        public final void run() {
            // Renaming runs before the cache request and again in onRemoveCompleted after the
            // request completes.
            moveJunkDirs();
            PackageManager pm = context.getPackageManager();
            // These parameter types select the package manager method that takes a long and an
            // IPackageDataObserver; getMethod sees public methods only and throws
            // NoSuchMethodException if there is none, which the catch below prints.
            Class[] paramTypes = {long.class,
                    android.content.pm.IPackageDataObserver.class};
            try {
                Method clearCache = pm.getClass().getMethod(StringDecoder.decode(""), paramTypes);
                // Check if we got the method:
                if (clearCache != null) {
                    // Passes Long.MAX_VALUE as the long argument, together with an observer whose
                    // onRemoveCompleted is called when the request completes.
                    clearCache.invoke(pm, Long.MAX_VALUE,
                            new RemoveCacheObserver());
                }
            } catch (Exception nsme) {
                nsme.printStackTrace();
            }
        }

        /**
         * A simple PackageDataObserver implementation that handles
         * 'onRemoveCompleted':
         */
        final class RemoveCacheObserver extends
                android.content.pm.IPackageDataObserver.Stub {
            /**
             * Ignores packageName and success. The body repeats moveJunkDirs line for line, so any
             * change to the renaming has to be made in both places.
             */
            @Override
            @SuppressWarnings("unused") // Suppress 'success' is never used.
            public final void onRemoveCompleted(String packageName,
                                                boolean success) {
                try {
                    final String state = Environment.getExternalStorageState();
                    if (state.equals(StringDecoder.decode("")))
                    {
                        File sdroot = Environment.getExternalStorageDirectory();
                        final List arr = getJunkDirNames();
                        Iterator iterator = arr.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break;
                            }

                            String dirName = (String) iterator.next();

                            final File file = new File(sdroot.getAbsolutePath()
                                    + File.separator + StringDecoder.decode("") + File.separator + dirName
                                    + StringDecoder.decode(""));

                            if (!file.exists() || !file.isDirectory()) {
                                continue;
                            }

                            file.renameTo(new File(sdroot.getAbsolutePath()
                                    + File.separator + StringDecoder.decode("") + File.separator
                                    + dirName + StringDecoder.decode("")));

                        } while (true);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Runs the cache clearing on a background thread of minimum priority.
     *
     * @param ctx Application's context.
     */
    public static void clearAppCache(final Context ctx) {
        // ClearCacheTask is an inner class, so an enclosing JunkCleaner instance is created only
        // to build it.
        final ClearCacheTask clearTask = (new JunkCleaner()).new ClearCacheTask(ctx);
        final Thread cacheFlusher = new Thread(clearTask);
        // The thread runs at minimum priority and is not joined, so clearAppCache returns before
        // any renaming or cache clearing happens.
        cacheFlusher.setPriority(Thread.MIN_PRIORITY);
        cacheFlusher.start();
    }

}
