package com.selritec.cleaner.clean.common.util;

import java.util.ArrayList;

/**
 * Word lists of the junk scan: words that keep an item from being posted, path parts that keep an empty
 * folder out, and system packages that are not counted as system. The first commit holds no entries.
 */
public final class StringLists {

    public static ArrayList<String> getSingleStringList() {
        return new ArrayList<String>();
    }

    public static ArrayList<String> getSmallStringList() {
        return new ArrayList<String>();
    }

    public static ArrayList<String> getLargeStringList() {
        return new ArrayList<String>();
    }
}
