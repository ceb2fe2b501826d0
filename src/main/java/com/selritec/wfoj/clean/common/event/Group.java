/*
 * Groups either settings beans or name strings under a mode number, with an optional pid; the
 * title starts empty and selected starts false whichever constructor runs.
 */
package com.selritec.wfoj.clean.common.event;

import com.selritec.wfoj.clean.common.bean.SettingsBean;

import java.util.ArrayList;
import java.util.List;

public class Group {
    List<SettingsBean> items;
    int mode;
    List<String> names;
    private String title;
    private boolean selected = false;
    private int pid = 0;

    /**
     * Copies the given list into items when mode is 1 or into names when mode is 3, so later
     * changes to the caller's list do not reach the group; for mode 2 or any other value both
     * lists stay null.
     */
    public Group(List list, int mode) {
        this.title = "";
        switch (mode) {
            case 1:
                this.items = new ArrayList(list);
                break;
            case 3:
                this.names = new ArrayList(list);
                break;
        }
        this.mode = mode;
    }

    /**
     * Fills neither list, so getItems and getNames return null for a group built this way.
     */
    public Group(int pid, int mode) {
        this.title = "";
        this.pid = pid;
        this.mode = mode;
    }

    public final String getTitle() {
        return this.title;
    }

    public final List<SettingsBean> getItems() {
        return this.items;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getPid() {
        return this.pid;
    }

    public final List<String> getNames() {
        return this.names;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
