package com.selritec.wfoj.clean.common.event;

public class RangeHolder {
    int base;
    int limit;

    public RangeHolder(int i) {
        this.base = i;
    }

    public final void setLimit(int i) {
        this.limit = i;
    }
}
