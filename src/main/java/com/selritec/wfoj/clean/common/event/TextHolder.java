/*
 * Wraps a string given at construction; getText returns it, and nothing replaces it.
 */
package com.selritec.wfoj.clean.common.event;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
