/*
 * Holds an int count set by the constructor and read through getCount.
 */
package com.selritec.wfoj.clean.common.event;

public class CountHolder {
    int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }
}
