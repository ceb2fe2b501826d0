/*
 * Each getter builds a new empty ArrayList on every call, so callers may change their copy without
 * affecting anyone else. With empty lists, no word, path part or package gets excluded.
 */
package com.selritec.cleaner.clean.common.util;

import java.util.ArrayList;

/**
 * Word lists of the junk scan: words that keep an item from being posted, path parts that keep an empty
 * folder out, and system packages that are not counted as system. No entries ship with the app.
 */
public final class StringLists {

    public static ArrayList<String> getBlankWords() {
        return new ArrayList<String>();
    }

    public static ArrayList<String> getIgnoredEmptyDirParts() {
        return new ArrayList<String>();
    }

    public static ArrayList<String> getExcludedSystemPackages() {
        return new ArrayList<String>();
    }
}
