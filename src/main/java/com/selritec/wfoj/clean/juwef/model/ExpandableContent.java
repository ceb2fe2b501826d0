/*
 * One displayable row with a title, key, size, path, icon and check state, plus optional sub-item
 * keys for rows that group several entries.
 */
package com.selritec.wfoj.clean.juwef.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpandableContent implements Serializable {

    public String title;
    public String itemKey;
    public long size;
    public String path;
    public Bitmap icon;
    public boolean expandable;
    public boolean checked = false;
    public boolean hasSubItems = false;
    public String groupKey = "";
    public List subItemKeys = null;

    public ExpandableContent() {
    }

    /**
     * Replaces any existing list with a new empty one, so sub-item keys stay null until this is
     * called.
     */
    public final void initSubItems() {
        subItemKeys = new ArrayList();
    }


}
