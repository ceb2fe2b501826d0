package com.selritec.wfoj.clean.common.event;

public class ValueHolder {
    int value;

    public ValueHolder(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
