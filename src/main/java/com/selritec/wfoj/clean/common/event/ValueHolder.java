/*
 * Holds an int value set by the constructor and returned by getValue.
 */
package com.selritec.wfoj.clean.common.event;

public class ValueHolder {
    int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
