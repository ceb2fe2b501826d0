/*
 * Mutable, Serializable and Cloneable holder for one app entry: name, package, pid, memory and CPU
 * figures, selection flags and many numeric settings. The constructor sets most fields to false,
 * zero, "" or null, and sets three string fields from StringDecoder. appName, pid, memorySize,
 * memorySizeText, color and cpuUsage keep Java defaults until set.
 */
package com.selritec.wfoj.clean.common.bean;

import com.selritec.wfoj.clean.StringDecoder;

import java.io.Serializable;
import java.util.Map;

public class SettingsBean implements Serializable, Cloneable {
    public int index;
    public String appName;
    public String packageName;
    public int pid;
    public boolean selected;
    public boolean visible;
    public boolean locked;
    public String cookie;
    public int level;
    public Map extras;
    public int flags;
    public String description;
    public long rank;
    public long cacheSize;
    public long maxValue;
    public long offset;
    public long limit;
    public long interval;
    public long delay;
    public long timeout;
    public long deadline;
    public int priority;
    public boolean isClipboard;
    public String clipboardText;
    public int version;
    long memorySize;
    String memorySizeText;
    private int color;
    boolean hidden;
    boolean checked;
    String dataKey;
    String dataPath;
    String dataTag;
    long startTime;
    long endTime;
    boolean active;
    int retryCount;
    long lastAccess;
    long size;
    long bytes;
    boolean flagged;
    boolean ready;
    boolean loaded;
    boolean saved;
    boolean dirty;
    private float cpuUsage;

    public SettingsBean() {
        this.flags = 0;
        this.cookie = null;
        this.level = 0;
        this.startTime = 0L;
        this.index = 0;
        this.packageName = "";
        this.selected = false;
        this.hidden = false;
        this.checked = false;
        this.locked = false;
        this.rank = 0L;
        this.cacheSize = 0L;
        this.maxValue = 0L;
        this.offset = 0L;
        this.limit = 0L;
        this.interval = 0L;
        this.delay = 0L;
        this.timeout = 0L;
        this.deadline = 0L;
        this.priority = 0;
        this.isClipboard = false;
        this.dataKey = StringDecoder.decode("");
        this.dataPath = StringDecoder.decode("");
        this.dataTag = StringDecoder.decode("");
        this.endTime = 0L;
        this.active = false;
        this.retryCount = 0;
        this.clipboardText = "";
        this.lastAccess = 0L;
        this.size = 0L;
        this.bytes = 0L;
        this.flagged = false;
        this.description = "";
        this.version = 0;
        this.ready = false;
        this.loaded = false;
        this.saved = false;
        this.dirty = false;
        this.extras = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so callers get the same shallow copy either way.
        return copy();
    }

    /**
     * Object.clone copies fields one by one, so the extras map and every string are shared with
     * the original, and editing the map through the copy changes both. The class implements
     * Cloneable, so super.clone does not throw here; the catch would otherwise leave null as the
     * result.
     */
    public final SettingsBean copy() {
        SettingsBean settingsBean = null;
        try {
            settingsBean = (SettingsBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return settingsBean;
    }

    public final int getPid() {
        return this.pid;
    }

    public final long getMemorySize() {
        return this.memorySize;
    }

    public final String getMemorySizeText() {
        return this.memorySizeText;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setCpuUsage(float cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public final void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public final void setMemorySizeText(String memorySizeText) {
        this.memorySizeText = memorySizeText;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setColor(int color) {
        this.color = color;
    }
}
