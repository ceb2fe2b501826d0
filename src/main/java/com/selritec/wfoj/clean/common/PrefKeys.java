/*
 * Holds string constants shared by the package: a preferences file name, an event name and three
 * keys, all produced by StringDecoder when the class loads.
 */
package com.selritec.wfoj.clean.common;

import com.selritec.wfoj.clean.StringDecoder;

public class PrefKeys {
    static final String keyA;
    public static final String keyB;
    public static final String keyC;
    public static final String PREFS_NAME = StringDecoder.decode("");
    public static final String EVENT_LOAD_EXHAUSTED = StringDecoder.decode("");

    static {
        keyA = StringDecoder.decode("");
        keyB = StringDecoder.decode("");
        keyC = StringDecoder.decode("");
    }

    public PrefKeys() {
    }
}
