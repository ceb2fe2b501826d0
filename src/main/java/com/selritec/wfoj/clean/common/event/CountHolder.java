package com.selritec.wfoj.clean.common.event;

public class CountHolder {
    int count;

    public CountHolder(int i) {
        this.count = i;
    }

    public final int getCount() {
        return this.count;
    }
}
