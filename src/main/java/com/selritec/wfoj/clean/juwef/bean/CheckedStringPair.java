/*
 * Serializable key and value pair with selected and expanded flags. Each new pair starts selected
 * and collapsed.
 */
package com.selritec.wfoj.clean.juwef.bean;

import java.io.Serializable;

public final class CheckedStringPair implements Serializable {
    public String key;
    public String value;
    public boolean selected;
    public boolean expanded;

    public CheckedStringPair(String key, String value) {
        selected = true;
        expanded = false;
        this.key = key;
        this.value = value;
        this.selected = true;
        this.expanded = false;
    }
}
