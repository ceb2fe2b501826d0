/*
 * Serializable bundle of a title, summary, check state, item list and scan flags. The constructor
 * turns showIcon, allFiles and topLevelOnly on and the other four flags off, and leaves items
 * null.
 */
package com.selritec.wfoj.clean.juwef.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ScanOptions implements Serializable {
    public String title;
    public String summary;
    public boolean checked;
    public ArrayList items;
    public boolean showIcon;
    public boolean hideEmpty;
    public boolean allFiles;
    public boolean deepScan;
    public boolean topLevelOnly;
    public boolean silent;
    public boolean includeFolder;

    public ScanOptions() {
        this.showIcon = true;
        this.hideEmpty = false;
        this.allFiles = true;
        this.deepScan = false;
        this.topLevelOnly = true;
        this.silent = false;
        this.includeFolder = false;
    }

}
