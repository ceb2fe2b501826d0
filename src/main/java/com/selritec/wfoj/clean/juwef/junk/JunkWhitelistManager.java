/*
 * Gathers the package names a junk scan should leave alone and records user choices about packages
 * and paths. getInstance stores the context before construction. The constructor then fills five
 * sets from built-in defaults, package utilities and two database queries. getWhitelistedPackages
 * merges four of these sets and subtracts the fifth. After register, EventBus events drive the
 * class: TextHolder and TextCounter mark a package ignored or not, FileEntry writes rows into
 * junkwhitelist, and GlobalState is answered with a ScanConfig. unregister clears the singleton,
 * so the next getInstance builds a new one.
 */
package com.selritec.wfoj.clean.juwef.junk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.bodg.bean.DefaultPackageProvider;
import com.selritec.wfoj.clean.common.event.DefaultSet;
import com.selritec.wfoj.clean.common.event.FileEntry;
import com.selritec.wfoj.clean.common.event.GlobalState;
import com.selritec.wfoj.clean.common.event.ScanConfig;
import com.selritec.wfoj.clean.common.event.TextCounter;
import com.selritec.wfoj.clean.common.event.TextHolder;
import com.selritec.cleaner.clean.common.util.DatabaseManager;
import com.selritec.cleaner.clean.common.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkWhitelistManager {

    /**
     * Assigned only by getInstance before construction, because the constructor reads it. Calling
     * the public constructor first would pass null to the helpers.
     */
    private static Context appContext = null;
    private static JunkWhitelistManager instance = null;

    private SQLiteDatabase settingsDb ;

    private SQLiteDatabase whitelistDb;

    private AssetDatabaseManager helper;

    /**
     * Shared by queryColumnValues and queryRawColumnValues. Both methods are synchronized, so they
     * never use it at the same time.
     */
    private Cursor cursor;

    private Set<String> systemWhitelist;
    private Set<String> trustedPackages;
    private Set<String> ignoredPackages;
    /**
     * Mirrors the user's ignore choices. markIgnored adds to it and markNotIgnored removes from
     * it.
     */
    private Set<String> userIgnoreSet;
    /**
     * Subtracted from the merged whitelist. markNotIgnored adds to it and markIgnored removes from
     * it, so a name changed through these methods sits in only one of the two sets.
     */
    private Set<String> excludedSet;

    public JunkWhitelistManager() {
        cursor = null;
        settingsDb = null;
        whitelistDb = null;
        systemWhitelist = new HashSet<String>();
        trustedPackages = new HashSet<String>();
        ignoredPackages = new HashSet<String>();
        userIgnoreSet = new HashSet<String>();
        excludedSet = new HashSet<String>();
        helper = new AssetDatabaseManager(appContext);
        settingsDb = helper.openDatabase(StringDecoder.decode(""));
        whitelistDb = DatabaseManager.getInstance(appContext).getDatabase(StringDecoder.decode(""));
        // Replaces the empty set created above with the set the utility returns.
        ignoredPackages = PackageUtil.getWhitelistedPackages();
        String defaultPackage = DefaultPackageProvider.getLauncherPackage(appContext);
        if (defaultPackage != null) {
            ignoredPackages.add(defaultPackage);
        }
        systemWhitelist = DefaultSet.createDefaults();
        trustedPackages = PackageUtil.getSystemPackages(appContext);
        // These queries depend on whitelistDb, which is opened earlier in the constructor. If it
        // is null, both return empty sets.
        userIgnoreSet = queryIgnoredSet();
        excludedSet = queryWhitelistSet();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. Later calls ignore
     * their context.
     */
    public static synchronized JunkWhitelistManager getInstance(final Context appContext) {
        if (JunkWhitelistManager.instance == null) {
            JunkWhitelistManager.appContext = appContext;
            JunkWhitelistManager.instance = new JunkWhitelistManager();
        }
        return JunkWhitelistManager.instance;
    }

    /**
     * Writes state 1 for the package. If execSQL throws, the catch skips the set updates, so
     * memory only changes after a successful write.
     */
    private synchronized void markIgnored(final String pkg) {
        if (this.whitelistDb != null && pkg != null) {
            try {
                this.whitelistDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;", new Object[]{pkg});
                this.userIgnoreSet.add(pkg);
                this.excludedSet.remove(pkg);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private synchronized void addJunkWhitelist(final String path) {
        try {
            if (this.whitelistDb != null) {
                // Deleting before inserting leaves at most one type 1 row per path, even when the
                // same path arrives twice.
                this.whitelistDb.execSQL("delete from  junkwhitelist where patch=? and type=1;", new Object[]{path});
                this.whitelistDb.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;", new Object[]{path});
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private synchronized void addPatchEntryTypeTwo(final String path, final String pkg, final String descript) {
        try {
            if (this.whitelistDb != null) {
                // Type 2 rows are keyed by both path and package, so one path can hold entries for
                // several packages.
                this.whitelistDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;", new Object[]{path, pkg});
                this.whitelistDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;", new Object[]{path, pkg, descript});
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private synchronized void addPatchEntryTypeThree(final String path, final String pkg, final String descript) {
        try {
            if (this.whitelistDb != null) {
                // Same delete-then-insert scheme as type 2, under type 3.
                this.whitelistDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;", new Object[]{path, pkg});
                this.whitelistDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;", new Object[]{path, pkg, descript});
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void register() {
        // Greenrobot EventBus throws when the same subscriber is registered twice, so registration
        // is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private synchronized void markNotIgnored(final String pkg) {
        if (this.whitelistDb != null && pkg != null) {
            try {
                // Writes state 2 and moves the package from the ignore set to the exclusion set.
                this.whitelistDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;", new Object[]{pkg});
                this.userIgnoreSet.remove(pkg);
                this.excludedSet.add(pkg);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // User-ignored, default and system packages, minus those the user explicitly excluded
    public final synchronized List<String> getWhitelistedPackages() {
        final ArrayList<String> list = new ArrayList<String>();
        try {
            // Duplicates across the four sets stay in the list once per set. removeAll then drops
            // every copy of an excluded name. For example, a package in both userIgnoreSet and
            // excludedSet does not appear.
            list.addAll(this.userIgnoreSet);
            list.addAll(this.ignoredPackages);
            list.addAll(this.systemWhitelist);
            list.addAll(this.trustedPackages);
            list.removeAll(this.excludedSet);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the first column of each row. With no database or a failed query, it returns
     * whatever was collected, which may be empty.
     */
    private synchronized List<String> queryIgnoredList() {
        final ArrayList<String> list = new ArrayList<String>();
        try {
            if (this.whitelistDb != null) {
                final Cursor rawQuery = this.whitelistDb.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
                while (rawQuery.moveToNext()) {
                    list.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    private synchronized Set<String> queryIgnoredSet() {
        final HashSet<String> set = new HashSet<String>();
        try {
            if (this.whitelistDb != null) {
                final Cursor rawQuery = this.whitelistDb.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
                while (rawQuery.moveToNext()) {
                    set.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return set;
    }

    final synchronized List<String> queryColumnValues() {
        final ArrayList<String> list = new ArrayList<String>();
        try {
            final String table = StringDecoder.decode("");
            if (this.whitelistDb != null) {
                // Reads its column by name, not by position. It stores the cursor in the shared
                // field, which the synchronized modifier protects.
                this.cursor = this.whitelistDb.query(table, new String[]{StringDecoder.decode("")}, StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, null, null, null, null);
                while (this.cursor.moveToNext()) {
                    list.add(this.cursor.getString(this.cursor.getColumnIndex(StringDecoder.decode(""))));
                }
                this.cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    public final synchronized List<String> queryRawColumnValues() {
        final ArrayList<String> list = new ArrayList<String>();
        try {
            if (this.whitelistDb != null) {
                // Passes no selection arguments, so the decoded SQL has to be complete on its own.
                this.cursor = this.whitelistDb.rawQuery(StringDecoder.decode(""), null);
                while (this.cursor.moveToNext()) {
                    list.add(this.cursor.getString(this.cursor.getColumnIndex(StringDecoder.decode(""))));
                }
                this.cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    private synchronized List<String> queryUserIgnoreList() {
        final ArrayList<String> list = new ArrayList<String>();
        try {
            if (this.whitelistDb != null) {
                final Cursor rawQuery = this.whitelistDb.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
                while (rawQuery.moveToNext()) {
                    list.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    public final synchronized Set<String> queryWhitelistSet() {
        final HashSet<String> set = new HashSet<String>();
        try {
            if (this.whitelistDb != null) {
                final Cursor rawQuery = this.whitelistDb.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
                while (rawQuery.moveToNext()) {
                    set.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return set;
    }

    /**
     * ASYNC handlers run on EventBus background threads, which is why the methods they call are
     * synchronized. Exceptions are swallowed, so a failed update leaves no trace.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final TextCounter textCounter) {
        try {
            this.markNotIgnored(textCounter.getText());
        }
        catch (Exception ex) {}
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final GlobalState globalState) {
        // The two checks are independent, and each matching mode posts its own ScanConfig.
        // trustedPackages is passed as the live field.
        if (GlobalState.getCounter() == GlobalState.MODE_FIRST) {
            // Mode one pairs the merged whitelist with queryUserIgnoreList.
            EventBus.getDefault().post(new ScanConfig(this.getWhitelistedPackages(), this.trustedPackages, this.queryUserIgnoreList(), ScanConfig.FLAG_ONE));
        }
        if (GlobalState.getCounter() == GlobalState.MODE_SECOND) {
            // Mode two uses queryIgnoredList instead.
            EventBus.getDefault().post(new ScanConfig(this.getWhitelistedPackages(), this.trustedPackages, this.queryIgnoredList(), ScanConfig.FLAG_TWO));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final FileEntry fileEntry) {
        // The count picks the row type. getName becomes the path column, and for types 2 and 3
        // getPath fills the package column and getLabel fills descript.
        if (FileEntry.STATE_IDLE == fileEntry.getCount() && this.whitelistDb != null) {
            this.addJunkWhitelist(fileEntry.getName());
        }
        if (FileEntry.STATE_ACTIVE == fileEntry.getCount()) {
            this.addPatchEntryTypeTwo(fileEntry.getName(), fileEntry.getPath(), fileEntry.getLabel());
        }
        if (FileEntry.STATE_DONE == fileEntry.getCount()) {
            this.addPatchEntryTypeThree(fileEntry.getName(), fileEntry.getPath(), fileEntry.getLabel());
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final TextHolder textHolder) {
        try {
            // TextHolder is the counterpart of TextCounter: it marks the package as ignored.
            this.markIgnored(textHolder.getText());
        }
        catch (Exception ex) {}
    }

    public void unregister() {
        // Clears the singleton before leaving the bus, so a later getInstance creates a new
        // manager with reloaded sets.
        JunkWhitelistManager.instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
