/*
 * Pairs two public ints that callers read and write directly.
 */
package com.selritec.wfoj.clean.common.event;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.second = second;
        this.first = first;
    }
}
