/*
 * Describes one junk entry found by a scan: its category, owning package, path, name, key, size,
 * selection flags and assorted sets, all as public mutable fields. The constructor fills in
 * defaults and seeds contents with one checked ExpandableContent row for the entry's own path.
 * isSamePackage compares package names, which MergingJunkGroup uses to group rows.
 */
package com.selritec.wfoj.clean.juwef.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.common.bean.SettingsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JunkItem implements Serializable {

    public Set tagSet;
    public Drawable icon;
    public int count;
    public List contents;
    public String label;
    public int category;
    public Set fileSet;
    public String name;
    public Bitmap thumbnail;
    public long size;
    public boolean installed;
    public List<SettingsBean> services;
    public String packageName;
    public int priority;
    public boolean isDir;
    public Set extraSet;
    public boolean preselected;
    public Set pathSet;
    public int level;
    public String key;
    public String path;
    public boolean hidden;
    public Set keySet;
    public String summary;
    public boolean locked;
    public boolean checked;
    public int itemType;
    public String rulePath;
    public boolean ruleMatched;

    /**
     * Sets level to 1 and count to 0, gives summary and label empty values, and leaves checked,
     * locked, installed and isDir false. The sets, services and icon stay null until assigned.
     */
    public JunkItem(int category, Bitmap thumbnail, long size, String packageName, int priority, boolean preselected, String path, String name, String key, Bitmap contentIcon) {
        this.level = 1;
        this.summary = "";
        this.itemType = 0;
        this.locked = false;
        this.label = "";
        this.installed = false;
        this.isDir = false;
        this.category = category;
        this.thumbnail = thumbnail;
        this.size = size;
        this.packageName = packageName;
        this.priority = priority;
        this.preselected = preselected;
        this.path = path;
        this.name = name;
        this.checked = false;
        this.count = 0;
        this.key = key;
        this.contents = new ArrayList();
        // The seed row carries the given content icon, uses the path as its title and takes this
        // item's key. It starts checked whatever preselected says.
        ExpandableContent cnt = new ExpandableContent();
        cnt.icon = contentIcon;
        cnt.checked = true;
        cnt.title = path;
        cnt.itemKey = this.key;
        this.contents.add(cnt);
    }

    /**
     * Concatenates package, name, path, key, category and size, with decoded separator strings
     * between them.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("") + this.packageName + StringDecoder.decode("") + this.name + StringDecoder.decode("") + this.path + StringDecoder.decode("") + this.key + StringDecoder.decode("") + this.category + StringDecoder.decode("") + this.size + StringDecoder.decode("");
    }

    /**
     * Needs a non-null packageName on this item. The other item's may be null, which gives false.
     */
    public final boolean isSamePackage(JunkItem other) {
        return this.packageName.equals(other.packageName);
    }

}
