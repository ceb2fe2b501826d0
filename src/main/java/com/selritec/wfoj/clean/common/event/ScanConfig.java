/*
 * Bundles a list of entries, a set of keys, a list of paths and a level, storing the constructor's
 * collection references directly; two static flags are numbered 1 and 2.
 */
package com.selritec.wfoj.clean.common.event;

import java.util.List;
import java.util.Set;

public class ScanConfig {
    public static int FLAG_ONE = 1;
    public static int FLAG_TWO = 2;
    private List entries;
    private int level = 0;
    private Set keys;
    private List paths;

    public ScanConfig(List entries, Set keys, List paths, int level) {
        this.entries = entries;
        this.keys = keys;
        this.paths = paths;
        this.level = level;
    }
}
