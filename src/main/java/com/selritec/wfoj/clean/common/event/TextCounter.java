package com.selritec.wfoj.clean.common.event;

public class TextCounter {
    public int hits;
    private String text;

    public TextCounter(String str) {
        this.text = "";
        this.hits = 0;
        this.text = str;
    }

    public String getText() {
        return this.text;
    }
}
