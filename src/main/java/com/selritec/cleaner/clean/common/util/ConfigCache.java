/*
 * Keeps the junk-scan rule collections in one lazily created instance, and loadConfig empties all
 * four of them under dataLock. The getters hand out the live maps and list, not copies, so a
 * caller that reads or fills them while another thread reloads should hold getDataLock() itself.
 * The public constructor still allows separate instances that do not share state with
 * getInstance().
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;

import com.selritec.wfoj.clean.juwef.bean.CheckedStringPair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rule store of the junk scan, one instance shared by the loader and the scanner:
 * scan roots (relative path -> label/checked), cache rules per package, owners of leftover paths
 * and the relative folders scanned for package archives.
 */
public final class ConfigCache {

    /**
     * Created on the first getInstance call; that method is synchronized, so two threads racing
     * there cannot create two instances.
     */
    private static ConfigCache instance = null;
    private final Object dataLock = new Object();
    private final Map<String, CheckedStringPair> scanRoot = new HashMap<String, CheckedStringPair>();
    private final Map<String, List<FileEntry>> scanLabels = new HashMap<String, List<FileEntry>>();
    private final Map<String, List<PathInfo>> removeLabels = new HashMap<String, List<PathInfo>>();
    private final List<String> names = new ArrayList<String>();

    public ConfigCache() {
    }

    public static synchronized ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    /**
     * (Re)loads the rules. No rule data ships with the app, so the store is left empty.
     */
    public void loadConfig(Context context) {
        // Clearing everything inside one dataLock block keeps a reader that holds the same lock
        // from seeing a half-emptied store.
        synchronized (dataLock) {
            scanRoot.clear();
            scanLabels.clear();
            removeLabels.clear();
            names.clear();
        }
    }

    public Object getDataLock() {
        return dataLock;
    }

    /**
     * Returns the live list, so changes made through it land in the store itself.
     */
    public Collection<String> getNames() {
        return names;
    }

    public Map<String, CheckedStringPair> getScanRoot() {
        return scanRoot;
    }

    public Map<String, List<FileEntry>> getScanLabels() {
        return scanLabels;
    }

    public Map<String, List<PathInfo>> getRemoveLabels() {
        return removeLabels;
    }
}
