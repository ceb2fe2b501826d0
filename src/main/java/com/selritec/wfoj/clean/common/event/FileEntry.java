/*
 * Holds a count, label, name and path, each exposed only through a read-only getter, plus three
 * static state numbers.
 */
package com.selritec.wfoj.clean.common.event;

public class FileEntry {
    /**
     * The numbering runs idle 1, active 2, done 3, which is not the order the constants are
     * declared in.
     */
    public static int STATE_ACTIVE = 2;
    public static int STATE_DONE = 3;
    public static int STATE_IDLE = 1;
    private int count;
    private String label;
    private String name;
    private String path;

    public final String getLabel() {
        return this.label;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getName() {
        return this.name;
    }
}
