package com.selritec.wfoj.clean.common.event;

public class TextHolder {
    private String text;

    public TextHolder(String str) {
        this.text = str;
    }

    public final String getText() {
        return this.text;
    }
}
