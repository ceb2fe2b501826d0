/*
 * Holds a base set at construction and a limit assigned later through setLimit.
 */
package com.selritec.wfoj.clean.common.event;

public class RangeHolder {
    int base;
    int limit;

    public RangeHolder(int base) {
        this.base = base;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }
}
