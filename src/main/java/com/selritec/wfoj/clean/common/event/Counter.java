/*
 * Keeps an int count starting at zero that setCount overwrites; no getter is declared.
 */
package com.selritec.wfoj.clean.common.event;

public class Counter {
    int count = 0;

    public final void setCount(int count) {
        this.count = count;
    }
}
