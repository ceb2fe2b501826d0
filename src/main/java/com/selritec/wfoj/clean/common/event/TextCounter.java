/*
 * Pairs text set at construction with a public hit counter that starts at zero and is updated
 * directly.
 */
package com.selritec.wfoj.clean.common.event;

public class TextCounter {
    public int hits;
    private String text;

    public TextCounter(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
